/*
 * Binds each GoodsEntity to a recommendation card with its name, a styled price, an optional
 * quoted selling point and a Glide-loaded image, and opens the goods detail screen when the card
 * is tapped. LoadMoreModule is mixed in, so paging uses the library's load-more support. convert
 * fills each row and passes the price string from SystemUtils to setAmout for styling.
 */
package com.calnotec.bangkepin.adapter

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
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
import com.calnotec.bangkepin.uilts.SystemUtils

class LikeAdapter(val mActivity: Activity, data: ArrayList<GoodsEntity>) : BaseQuickAdapter<GoodsEntity, BaseViewHolder>(R.layout.layout_recommen_item, data), LoadMoreModule {
    /**
     * Shared by every row: caches both source and transformed bitmaps on disk and shows icon_error
     * when a load fails.
     */
    val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_error)


    override fun convert(helper: BaseViewHolder, item: GoodsEntity) {
        helper.setText(R.id.tv_name, item.goods_name)
        item.goods_sku?.let { sku ->
            helper.getView<TextView>(R.id.tv_price).let {
                val amount = SystemUtils.formatMoneyStr(sku.goods_price)
                setAmout(it, amount)
            }
        } ?: kotlin.run {
            // A row without a sku gets an empty price, so a recycled view never shows another
            // item's price.
            helper.setText(R.id.tv_price, "")
        }
        if (TextUtils.isEmpty(item.selling_point)) {
            helper.getView<TextView>(R.id.tv_mark).visibility = View.GONE
        } else {
            helper.setVisible(R.id.tv_mark, true)
            helper.setText(R.id.tv_mark, "“" + item.selling_point + "”")
        }
        val imageView = helper.getView<ImageView>(R.id.imageView)
        // Loads with the application context instead of mActivity, so the request is not bound to
        // the activity lifecycle.
        Glide.with(BaseApplication.mContext).asBitmap().apply(options).load(item.goods_image).into(imageView)
        helper.getView<View>(R.id.layout_item).setOnClickListener {
            val intent = Intent(BaseApplication.mContext, GoodsDetailsActivity::class.java)
            intent.putExtra(GoodsDetailsActivity.GOODS_ID, item.goods_id)
            intent.putExtra(GoodsDetailsActivity.TYPE, item.type)
            mActivity.startActivity(intent)
            // Must come after startActivity so the custom enter and exit animations apply to this
            // launch.
            mActivity.overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim)
        }
    }

    private fun setAmout(tvPrice: TextView, amount: String) {
        // An empty amount leaves the TextView's current text untouched.
        if (!TextUtils.isEmpty(amount)) {
            val spannable: Spannable
            if (amount.contains("¥ ")) {
                spannable = SpannableString(amount)
            } else {

                spannable = SpannableString("¥ $amount")
            }

            // Style the integer part, from after the currency sign up to the decimal point
            val pointIndex = spannable.indexOf(".")
            val endIndex = if (pointIndex == -1) spannable.length else pointIndex
            // Start index 1 skips only the ¥ sign. For amount "12.50" the text is "¥ 12.50",
            // pointIndex is 4 and the span covers " 12", while ".50" keeps the default style.
            spannable.setSpan(TextAppearanceSpan(BaseApplication.mContext, R.style.goods_amount_style), 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tvPrice.text = spannable
        }
    }


}
