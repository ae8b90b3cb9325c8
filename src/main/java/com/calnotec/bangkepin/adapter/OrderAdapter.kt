/*
 * Binds OrderEntity rows to one of seven status layouts chosen by itemType, fills their price
 * summary, and nests an OrderGoodsAdapter that lists the order's goods. A tap on a goods image
 * opens goods details and a tap on a goods row opens order details. Both go through startActivity,
 * so they share one transition animation. The outer buttons registered in init reach whatever
 * child-click listener the owner of this adapter sets.
 */
package com.calnotec.bangkepin.adapter

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.OrderEntity
import com.calnotec.bangkepin.ui.activity.goods.GoodsDetailsActivity
import com.calnotec.bangkepin.ui.activity.order.OrderDetailsActivity
import com.calnotec.bangkepin.uilts.SystemUtils
import com.calnotec.basics.util.BigDecimalUtils

class OrderAdapter(context: FragmentActivity?, list: ArrayList<OrderEntity>) : BaseMultiItemQuickAdapter<OrderEntity, BaseViewHolder>(list), LoadMoreModule {
    var mcontext: Activity? = context

    init {
        addItemType(1, R.layout.layout_order_item_obligation)
        addItemType(2, R.layout.layout_order_item_shipments)
        addItemType(3, R.layout.layout_order_item_take)
        addItemType(4, R.layout.layout_order_item_evaluate)
        addItemType(51, R.layout.layout_order_item_refund_finish)
        addItemType(6, R.layout.layout_order_item_close)
        addItemType(7, R.layout.layout_order_item_finish)

        // Registers these button ids so that taps on them reach the adapter's item child click
        // listener.
        addChildClickViewIds(R.id.tv_order_cancel, R.id.tv_edit_address, R.id.tv_order_delete, R.id.tv_order_logistics, R.id.tv_order_confirm, R.id.tv_order_evaluate, R.id.tv_pay_money)
    }

    override fun convert(helper: BaseViewHolder, item: OrderEntity) {

        // Paid orders (payStatus "20") show the real amount paid. Unpaid orders of item type 1
        // show the amount due, and any other unpaid order shows a paid amount of 0.00.
        if (item.payStatus == "20") {
            val amount = "实付款¥ " + SystemUtils.formatMoneyStr(item.pay_price)
            helper.setText(R.id.tv_order_price_actual, amount)
        } else {
            if (item.itemType == 1) {
                val amount = "应付款¥ " + SystemUtils.formatMoneyStr(item.pay_price)
                helper.setText(R.id.tv_order_price_actual, amount)
            } else {
                val amount = "实付款¥ " + SystemUtils.formatMoneyStr("0.00")
                helper.setText(R.id.tv_order_price_actual, amount)
            }

        }

        helper.setText(R.id.tv_order_time, item.create_time)
                .setText(R.id.tv_order_price_amount, "总价¥ " + SystemUtils.formatMoneyStr(item.order_price))
                .let {
                    val wares = item.goods[0]
                    // The discount is the first goods entry's coupon_money plus the order's
                    // points_money, added as decimal strings. The "" + prefix turns coupon_money
                    // into a string for BigDecimalUtils.
                    it.setText(R.id.tv_order_price_discounts, "优惠¥ " + SystemUtils.formatMoneyStr(BigDecimalUtils.add("" + wares.coupon_money, item.points_money)))
                }


        helper.getView<RecyclerView>(R.id.rv).let {
            // context here is the adapter's own context property, because constructor parameters
            // are not visible inside convert.
            it.layoutManager = LinearLayoutManager(context)
            val goods = item.goods
            // A new nested adapter and listener are built on each bind, so the listener always
            // captures the current item's order id.
            val adapter = OrderGoodsAdapter(goods)
            it.adapter = adapter

            adapter.setOnItemChildClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
                run {
                    when (view.id) {
                        R.id.iv_goods_image -> {
                            // A position past the nested list's size returns before indexing the
                            // data.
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
        // mcontext must be non-null when this runs, because both calls dereference it with !!.
        mcontext!!.startActivity(intent)
        mcontext!!.overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim)
    }
}
