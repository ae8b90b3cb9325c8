/*
 * Binds after-sale records. Each one wraps an order_master holding the order's amounts and a
 * single order_goods entry. convert fills the price lines and the status text, then shows that one
 * goods entry in a nested OrderGoodsAdapter built anew on each bind. A tap on the goods image
 * opens goods details, and a tap on the goods row opens order details for item.order_id. Both go
 * through startActivity with the custom transition.
 */
package com.calnotec.bangkepin.adapter

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.OrderAfterEntiy
import com.calnotec.bangkepin.entity.OrderGoodsEntity
import com.calnotec.bangkepin.ui.activity.goods.GoodsDetailsActivity
import com.calnotec.bangkepin.ui.activity.order.OrderDetailsActivity
import com.calnotec.bangkepin.uilts.SystemUtils

class OrderAfterSaleAdapter(context: Activity?, list: ArrayList<OrderAfterEntiy>) : BaseQuickAdapter<OrderAfterEntiy, BaseViewHolder>(R.layout.layout_order_item_after_sale, list), LoadMoreModule {
    var mcontext: Activity? = context

    override fun convert(helper: BaseViewHolder, item: OrderAfterEntiy) {
        // With no order_master the price lines are emptied, so recycled views keep no previous values.
        item.order_master?.let {
            // Unlike OrderAdapter, the paid line always uses pay_price, and the discount line
            // shows only the master's coupon_money with no points added.
            helper.setText(R.id.tv_order_price_actual, "实付款¥ " + SystemUtils.formatMoneyStr(it.pay_price))
            helper.setText(R.id.tv_order_time, item.create_time)
                    .setText(R.id.tv_order_price_amount, "总价¥ " + SystemUtils.formatMoneyStr(it.order_price))
                    .setText(R.id.tv_order_price_discounts, "优惠¥ " + SystemUtils.formatMoneyStr(it.coupon_money))
        } ?: helper.setText(R.id.tv_order_price_actual, "").setText(R.id.tv_order_time, item.create_time)
                .setText(R.id.tv_order_price_amount, "").setText(R.id.tv_order_price_discounts, "")
        // The status label comes straight from state_text and is set after either price branch.
        helper.setText(R.id.tv_order_status, item.state_text)


        helper.getView<RecyclerView>(R.id.rv).let {
            it.layoutManager = LinearLayoutManager(context)
            val list = ArrayList<OrderGoodsEntity>()
            // The nested list always holds exactly one entry, so only position 0 can pass the size
            // check below.
            list.add(item.order_goods)
            val adapter = OrderGoodsAdapter(list)
            it.adapter = adapter

            adapter.setOnItemChildClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
                run {
                    when (view.id) {
                        R.id.iv_goods_image -> {
                            // Returns early for any position outside the one-element list.
                            if (position >= adapter.data.size) {
                                return@setOnItemChildClickListener
                            }
                            val data = adapter.data[position]
                            val intent = Intent(BaseApplication.mContext, GoodsDetailsActivity::class.java)
                            intent.putExtra(GoodsDetailsActivity.GOODS_ID, data.goods_id)
                            intent.putExtra(GoodsDetailsActivity.TYPE, data.type)
                            startActivity(intent)
                        }

                        R.id.layout_item -> {
                            val intent = Intent(BaseApplication.mContext, OrderDetailsActivity::class.java)
                            intent.putExtra("orderId", item.order_id)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    fun startActivity(intent: Intent) {
        // Requires a non-null mcontext. The activity starts first so that the following
        // overridePendingTransition applies to that launch.
        mcontext!!.startActivity(intent)
        mcontext!!.overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim)
    }
}
