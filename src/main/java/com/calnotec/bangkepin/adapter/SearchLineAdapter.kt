/*
 * Binds search-result GoodsEntity rows in the line layout, with paging support from
 * LoadMoreModule. Goods of type "7" use the points layout, where the shown price is the sku price
 * divided by ratio. All other goods show the sale price, a struck-through line price and flag
 * badges. ratio starts at "0.1", and notifyRatio swaps it and rebinds every row. Tapping a row
 * opens GoodsDetailsActivity for that goods.
 */
package com.calnotec.bangkepin.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.ui.activity.goods.GoodsDetailsActivity
import com.calnotec.basics.util.BigDecimalUtils

/*
* 搜索结果列表
* */
class SearchLineAdapter(val mActivity: Activity, list: ArrayList<GoodsEntity>) :
    BaseQuickAdapter<GoodsEntity, BaseViewHolder>(R.layout.layout_serach_line_item, list), LoadMoreModule {
    /**
     * Divisor for points prices, kept as a string and passed to BigDecimalUtils.divide. It is
     * replaced only through notifyRatio.
     */
    var ratio="0.1"
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_error)
    override fun convert(helper: BaseViewHolder, item: GoodsEntity) {
        helper.setText(R.id.tv_goods_name, item.goods_name)
        // Type "7" hides the ordinary price block, the line price and the ordinary hint, and shows
        // the points block. Sales are labeled 兑换 instead of 购买.
        if (item.type == "7") {
            helper.setGone(R.id.ll_ordinary, true)
                    .setGone(R.id.ll_points, false)
                    .setGone(R.id.tv_oldPrice, true)
                    .setGone(R.id.tv_price_hint, true)
                    .setText(R.id.tv_people, "${item.goods_sales}人兑换")
            // The elvis branch runs only when goods_sku is null, because let ends with setVisible,
            // which returns the holder. In that case the price is blanked and the points hint
            // hidden. The quotient is truncated by toInt, so a quotient of 125.9 shows as 125.
            item.goods_sku?.let {
                helper.setText(R.id.tv_price, "${BigDecimalUtils.divide(it.goods_price.toString(), ratio).toInt()}")
                helper.setVisible(R.id.tv_price_hint1, true)
            } ?: helper.setText(R.id.tv_price, "").setVisible(R.id.tv_price_hint1, false)
        } else {
            // Reverses every visibility set in the points branch, so a recycled row cannot keep
            // the points layout.
            helper.setGone(R.id.ll_ordinary, false)
                    .setGone(R.id.ll_points, true)
                    .setGone(R.id.tv_oldPrice, false)
                    .setGone(R.id.tv_price_hint, false)
                    .setGone(R.id.tv_price_hint1, true)
                    .setText(R.id.tv_people, "${item.goods_sales}人购买")
            // Each badge is visible only when its field equals exactly "1", or "6" for
            // tv_overseas; any other value, including null, hides it.
            helper.getView<TextView>(R.id.tv_overseas).visibility = if (item.type == "6") View.VISIBLE else View.GONE
            helper.getView<TextView>(R.id.tv_sendfree).visibility = if (item.is_sendfree == "1") View.VISIBLE else View.GONE
            helper.getView<TextView>(R.id.tv_new).visibility = if (item.is_new == "1") View.VISIBLE else View.GONE
            helper.getView<TextView>(R.id.tv_hot).visibility = if (item.is_hot == "1") View.VISIBLE else View.GONE
            helper.getView<TextView>(R.id.tv_genuine).visibility = if (item.is_recommend == "1") View.VISIBLE else View.GONE
            item.goods_sku?.let {
                helper.setText(R.id.tv_price, "${it.goods_price}")
                        .setText(R.id.tv_oldPrice, "${it.line_price}")
                // Assigning flags replaces the paint's flags with only strike-through and
                // anti-aliasing.
                helper.getView<TextView>(R.id.tv_oldPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
        }

        // The listener is reattached on every bind so it captures this item; a recycled view would
        // otherwise open the goods it showed before.
        helper.getView<View>(R.id.layout_item).setOnClickListener {
            val intent = Intent(BaseApplication.mContext, GoodsDetailsActivity::class.java)
            intent.putExtra(GoodsDetailsActivity.GOODS_ID, item.goods_id)
            intent.putExtra(GoodsDetailsActivity.TYPE, item.type)
            mActivity.startActivity(intent)
            // The custom animations replace the default activity transition and must follow
            // startActivity.
            mActivity.overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim)
        }
        // The target view id comes from the adapter library's R class, not the app's.
        Glide.with(BaseApplication.mContext)
                .asBitmap()
                .apply(options)
                .load(item.goods_image)
                .into(helper.getView<ImageView>(com.chad.library.R.id.image))
    }

    /**
     * Every points price depends on ratio, so all rows are rebound instead of a single position.
     */
    fun notifyRatio(ratio: String) {
        this.ratio=ratio
        notifyDataSetChanged()
    }


}
