/*
 * Binds each OrderGoodsEntity of an order's details into a goods row showing name, quantity,
 * price, attribute text, thumbnail, a refund button and a refund status label. convert runs for
 * every row that is bound, and rows are recycled. For that reason each branch sets both text and
 * visibility, so nothing from a previously bound item stays on screen. Taps on the refund button
 * and on the whole row are routed to the owner through the adapter's child-click listener.
 */
package com.calnotec.bangkepin.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.OrderGoodsEntity
import com.calnotec.bangkepin.uilts.SystemUtils

/*
* 商品适配器
* */
class OrderDetailsGoodsAdapter(list: ArrayList<OrderGoodsEntity>) :
    BaseQuickAdapter<OrderGoodsEntity, BaseViewHolder>(R.layout.layout_order_details_goods_item, list) {

    /**
     * Built once and shared by all rows. Images are cached on disk and the goods error image is
     * shown when a load fails.
     */
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_goods_error)

    init {
        // Only views registered here reach the owner's child-click listener, so removing an id
        // stops that tap from being delivered.
        addChildClickViewIds(R.id.tv_order_refund, R.id.layout_item)
    }

    override fun convert(helper: BaseViewHolder, item: OrderGoodsEntity) {
        helper.setText(R.id.tv_goods_name, item.goods_name)
            .setText(R.id.tv_goods_number, "x${item.total_num}")
            .setText(R.id.tv_goods_price, "¥${SystemUtils.formatMoneyStr(item.goods_price.toDouble())}")

        // Both branches set visibility because a recycled holder may come from a row of another
        // order type.
        val layoutRefund = helper.getView<View>(R.id.rl_order_refund)
        // refund entry is only shown for order types 2 and 3
        when (item.orderType) {
            2,
            3 -> layoutRefund.visibility = View.VISIBLE
            else -> layoutRefund.visibility = View.GONE
        }

        val tvGoodsStatus = helper.getView<TextView>(R.id.tv_goods_status)
        // Inside apply, this is the refund record, which may be null. A null refund and a refund
        // whose statusStatus is "20" are handled the same way: the button reads 申请退款 and the label
        // is hidden. Any other status shows the label, and agreeStatus then picks the button text.
        item.refund.apply {
            if (this != null) {
                if (statusStatus != "20") {
                    tvGoodsStatus.visibility = View.VISIBLE
                    // The label is the refund type's text followed by 中.
                    tvGoodsStatus.text = "${type.text}中"
                    if (agreeStatus != "20") {
                        helper.setText(R.id.tv_order_refund, "退款审核中")
                    } else {
                        helper.setText(R.id.tv_order_refund, "申请退款")
                    }
                } else {
                    helper.setText(R.id.tv_order_refund, "申请退款")
                    tvGoodsStatus.visibility = View.GONE
                }

            } else {
                helper.setText(R.id.tv_order_refund, "申请退款")
                tvGoodsStatus.visibility = View.GONE
            }
        }
        // The attribute is cleared explicitly when empty so a reused row does not keep the
        // previous item's attribute.
        if (!TextUtils.isEmpty(item.goods_attr)) {
            helper.setText(R.id.tv_goods_attr, item.goods_attr)
        } else {
            helper.setText(R.id.tv_goods_attr, "")
        }
        // The image is loaded with the application context, so the request is not bound to an
        // Activity's lifecycle. asBitmap decodes it as a still bitmap.
        Glide.with(BaseApplication.mContext)
            .asBitmap()
            .apply(options)
            .load(item.goods_image)
            .into(helper.getView<ImageView>(R.id.iv_goods_image))
    }

}
