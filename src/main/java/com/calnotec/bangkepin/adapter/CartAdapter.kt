/*
 * Binds cart goods to rows and loads each goods image with Glide. Each row's background pair is
 * chosen by its place in the list, and a selection mark follows isOption. The sku attributes and
 * price are shown when a sku is present. Taps on the row, delete, decrease, add, size and mark
 * views go out as child clicks for the host to act on. Prices pass through
 * SystemUtils.formatMoneyStr and then setAmout, which styles the digits before the decimal point
 * with a span.
 */
package com.calnotec.bangkepin.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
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
import com.calnotec.bangkepin.uilts.SystemUtils

class CartAdapter(context: Context, list: ArrayList<GoodsEntity>) :
    BaseQuickAdapter<GoodsEntity, BaseViewHolder>(R.layout.layout_cart_item, list),
    LoadMoreModule {

    /**
     * Kept from the constructor, although the span in setAmout uses the base adapter's own context
     * instead.
     */
    var mContext: Context? = null
    /**
     * Shared Glide options: cache on disk with DiskCacheStrategy.ALL, and show icon_goods_error
     * when a load fails.
     */
    val options: RequestOptions
    /**
     * Refreshed from data.size on every convert call, so the position checks compare against the
     * current item count.
     */
    var size = 0

    init {
        mContext = context
        addChildClickViewIds(R.id.layout, R.id.tv_delete, R.id.fl_decrease, R.id.fl_add,R.id.tv_size,R.id.iv_hint)
        options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_goods_error)
    }

    override fun convert(helper: BaseViewHolder, item: GoodsEntity) {
        //添加背景
        val layoutPosition = helper.layoutPosition
        size = data.size
        // Rows are drawn as one stacked block. A single item gets one drawable pair. With more
        // items, the first, last and middle rows each get their own pair. Example: with size 3,
        // position 0 takes the _3 and delete_1 drawables, position 2 takes _1 and delete_3, and
        // position 1 takes the middle ones.
        if (size == 1 && layoutPosition == 0) {
            helper.setBackgroundResource(R.id.tv_delete, R.drawable.drawable_delete_2)
            helper.setBackgroundResource(R.id.layout_item, R.drawable.drawable_ffffff_10)
        } else if (size > 1) {
            if (layoutPosition == 0) {//第一项
                helper.setBackgroundResource(R.id.tv_delete, R.drawable.drawable_delete_1)
                helper.setBackgroundResource(R.id.layout_item, R.drawable.drawable_ffffff_10_3)
            } else if (layoutPosition + 1 == size) {//最后一项
                helper.setBackgroundResource(R.id.tv_delete, R.drawable.drawable_delete_3)
                helper.setBackgroundResource(R.id.layout_item, R.drawable.drawable_ffffff_10_1)
            } else {
                helper.setBackgroundResource(R.id.tv_delete, R.drawable.drawable_delete)
                helper.setBackgroundResource(R.id.layout_item, R.drawable.drawable_ffffff_10_4)
            }
        }

        helper.setBackgroundResource(R.id.iv_hint, if (item.isOption) R.mipmap.icon_choice_sele else R.mipmap.icon_choice_def)
        helper.setText(R.id.tv_goods_name, item.goods_name)
            .setText(R.id.tv_num, "" + item.total_num)
        // The sku's attributes and price are used when a sku exists with a non-empty goods_attr.
        // Otherwise the size label is hidden and the item's own goods_price is shown.
        val goods_sku = item.goods_sku
        if (goods_sku != null && !TextUtils.isEmpty(goods_sku.goods_attr)) {
            helper.setText(R.id.tv_size, goods_sku.goods_attr)
            setAmout(helper.getView<TextView>(R.id.tv_amount), SystemUtils.formatMoneyStr(goods_sku.goods_price))
            helper.setVisible(R.id.tv_size, true)
        } else {
            helper.setVisible(R.id.tv_size, false)
            setAmout(helper.getView<TextView>(R.id.tv_amount), SystemUtils.formatMoneyStr(item.goods_price))
        }
        // Loads through the application context, so the request follows the application lifecycle
        // rather than an activity's.
        Glide.with(BaseApplication.mContext)
            .load(item.goods_image)
            .apply(options)
            .into(helper.getView<ImageView>(R.id.image))
    }

    /**
     * Prefixes "¥ " unless the text already contains ¥, then applies cart_amount_style from index
     * 1 up to the first dot, or to the end if there is no dot. Example: "12.50" becomes "¥ 12.50"
     * and the span covers indices 1 to 4, " 12", leaving ".50" plain. Empty input leaves the
     * view's text as it was.
     */
    private fun setAmout(textView: TextView, amount: String) {
        if (!TextUtils.isEmpty(amount)) {
            val textBuilder = if (amount.contains("¥")) {
                SpannableString(amount)
            } else {
                SpannableString("¥ $amount")
            }
            val moneyIndex = textBuilder.indexOf(".")
            textBuilder.setSpan(
                TextAppearanceSpan(context, R.style.cart_amount_style), 1,
                if (moneyIndex == -1) textBuilder.length else moneyIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = textBuilder
        }
    }

}
