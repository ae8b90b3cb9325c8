/*
 * Binds a list of GoodsEntity items into favorite-list rows, each showing status and type badges,
 * a styled new price, a struck-through old price, an optional selling point and a Glide-loaded
 * image. convert runs for every row and reads the shared haseEdit flag to decide whether the
 * selection icon is visible, so changing that flag through sethaseEdit rebinds all rows. Taps on
 * the row layout and on the selection icon go to whatever child-click listener the owner attaches.
 */
package com.calnotec.bangkepin.adapter

import android.graphics.Paint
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
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.uilts.SystemUtils

class FavoriteLineAdapter(list: ArrayList<GoodsEntity>) :
    BaseQuickAdapter<GoodsEntity, BaseViewHolder>(R.layout.layout_favorite_line_item, list) {

    /**
     * When true, every row shows its selection icon; set it through sethaseEdit, since a plain
     * assignment does not redraw rows already bound.
     */
    var haseEdit = false

    init {
        // Routes taps on these two views to the child-click listener set on this adapter.
        addChildClickViewIds(R.id.layout_item, R.id.iv_hint)
    }

    /**
     * Shared by every row: disk cache keeps both source and transformed images, and a failed load
     * shows the error icon.
     */
    val options = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.mipmap.icon_error)

    override fun convert(helper: BaseViewHolder, item: GoodsEntity) {
        // Every badge is set to VISIBLE or GONE in both cases because row views are reused;
        // dropping a branch would let a badge from an earlier item stay visible.
        helper.getView<View>(R.id.start).visibility =
            if (item.status == "20") View.VISIBLE else View.GONE
        helper.getView<ImageView>(R.id.iv_hint).apply {
            visibility = if (haseEdit) View.VISIBLE else View.GONE
            setImageResource(if (item.isOption) R.mipmap.icon_choice_sele else R.mipmap.icon_choice_def)
        }
        helper.setText(R.id.tv_goodsDetail, item.goods_name)
        helper.getView<TextView>(R.id.tv_overseas).visibility =
            if (item.type == "6") View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.tv_sendfree).visibility =
            if (item.is_sendfree == "1") View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.tv_new).visibility =
            if (item.is_new == "1") View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.tv_hot).visibility =
            if (item.is_hot == "1") View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.tv_recommend).visibility =
            if (item.is_recommend == "1") View.VISIBLE else View.GONE
        val skuEntity = item.goods_sku
        val tvOldPrice = helper.getView<TextView>(R.id.tv_oldPrice)
        // Without a SKU the new price is cleared and the old price falls back to ¥0.00, so a
        // reused row never keeps another item's prices.
        if (skuEntity != null) {
            val priceStr = SystemUtils.formatMoneyStr(skuEntity.goods_price)
            setAmout(helper.getView(R.id.tv_newPrice), priceStr)
            tvOldPrice.text = "¥" + skuEntity.line_price
        } else {
            helper.setText(R.id.tv_newPrice, "")
            tvOldPrice.text = "¥0.00"
        }
        // Assigning flags replaces any existing ones, so the old price is always drawn crossed out
        // and anti-aliased.
        tvOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        if (TextUtils.isEmpty(item.selling_point)) {
            helper.getView<TextView>(R.id.tv_mark).visibility = View.GONE
        } else {
            helper.setVisible(R.id.tv_mark, true)
            helper.setText(R.id.tv_mark,"“"+item.selling_point+"”")
        }
        val imageView = helper.getView<ImageView>(com.chad.library.R.id.image)
        Glide.with(BaseApplication.mContext)
            .asBitmap()
            .apply(options)
            .load(item.goods_image)
            .into(imageView)

    }

    /**
     * Prefixes "¥ " unless the text already contains it, then styles from index 1 up to the
     * decimal point, or to the end if there is none. For "12.50" the text becomes "¥ 12.50", the
     * dot is at index 4, so " 12" gets goods_amount_style while the sign and ".50" keep the view's
     * look. An empty amount leaves the previous text in place.
     */
    private fun setAmout(tv: TextView, amount: String) {
        if (!TextUtils.isEmpty(amount)) {
            var sp: SpannableString
            sp = if (amount.contains("¥ ")) {
                SpannableString(amount)
            } else {
                SpannableString("¥ $amount")
            }
            var index = sp.indexOf(".")
            index = if (index == -1) sp.length else index
            val textAppearanceSpan =
                TextAppearanceSpan(BaseApplication.mContext, R.style.goods_amount_style)
            sp.setSpan(textAppearanceSpan, 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = sp
        }
    }

    /**
     * @param haseEdit 是否处于编辑状态
     */
    fun sethaseEdit(haseEdit : Boolean){
        this.haseEdit = haseEdit
        notifyDataSetChanged()
    }
}
