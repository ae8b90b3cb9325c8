/*
 * Binds each OrderGoodsEntity into an order-list goods row showing name, quantity, price,
 * attribute, thumbnail and an optional refund status label. Unlike the order-details row, it has
 * no refund button. Taps on the image and on the row go to the owner's child-click listener. Every
 * value is set on each bind so recycled rows show only the current item.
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
class OrderGoodsAdapter(list: ArrayList<OrderGoodsEntity>) :
        BaseQuickAdapter<OrderGoodsEntity, BaseViewHolder>(R.layout.layout_order_goods_item, list) {

    /**
     * Shared by all rows: images are cached on disk, and the goods error image appears on failure.
     */
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_goods_error)

    init {
        // Registers the thumbnail and the row so their taps reach the owner's child-click
        // listener.
        addChildClickViewIds(R.id.iv_goods_image, R.id.layout_item)
    }

    override fun convert(helper: BaseViewHolder, item: OrderGoodsEntity) {
        helper.setText(R.id.tv_goods_name, item.goods_name).setText(R.id.tv_goods_number, "x${item.total_num}").setText(R.id.tv_goods_price, "¥${SystemUtils.formatMoneyStr(item.goods_price.toDouble())}")
        val tvGoodsStatus = helper.getView<TextView>(R.id.tv_goods_status)
        // The label is hidden when there is no refund or when its statusStatus is "20". Otherwise
        // it reads the refund type's text followed by 中.
        item.refund.apply {
            if (this != null) {
                if (statusStatus != "20") {
                    tvGoodsStatus.visibility = View.VISIBLE
                    tvGoodsStatus.text = "${type.text}中"
                } else {
                    tvGoodsStatus.visibility = View.GONE
                }

            } else {
                tvGoodsStatus.visibility = View.GONE
            }
        }
        // An empty attribute is written as "" so text from a recycled row is replaced.
        if (!TextUtils.isEmpty(item.goods_attr)) {
            helper.setText(R.id.tv_goods_attr, item.goods_attr)
        } else {
            helper.setText(R.id.tv_goods_attr, "")
        }
        // Uses the application context and decodes the image as a still bitmap.
        Glide.with(BaseApplication.mContext)
            .asBitmap()
            .apply(options)
            .load(item.goods_image)
            .into(helper.getView<ImageView>(R.id.iv_goods_image))
    }

}
