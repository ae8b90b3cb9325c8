package com.calnotec.bangkepin.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.GoodsEntity
import java.util.Locale

/**
 * The goods of an order being submitted: image, name, spec, price and quantity, and a remark box
 * whose text is kept on the item's remark.
 */
class OrderSubmitAdapter(list: ArrayList<GoodsEntity>) :
    BaseQuickAdapter<GoodsEntity, BaseViewHolder>(R.layout.layout_order_submit_item, list) {

    /**
     * All rows share one options instance. ALL keeps both the source and the resized image in the
     * disk cache.
     */
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)

    override fun convert(helper: BaseViewHolder, item: GoodsEntity) {
        // The SKU's price and spec take priority over the goods price.
        val sku = item.goods_sku
        // The goods price is used when there is no SKU or the SKU has no price. If both are null,
        // the price text is left empty.
        val price = sku?.goods_price ?: item.goods_price
        // A missing quantity shows as "x1". A price of 12.5 shows as "¥12.50". Locale.US keeps the
        // decimal point a dot in every locale.
        helper.setText(R.id.tv_goods_name, item.goods_name)
            .setText(R.id.tv_goods_attr, sku?.goods_attr ?: "")
            .setText(R.id.tv_goods_price, if (price == null) "" else String.format(Locale.US, "¥%.2f", price))
            .setText(R.id.tv_goods_number, "x${item.total_num ?: 1}")
        Glide.with(context)
            .load(item.goods_image)
            .apply(options)
            .into(helper.getView<ImageView>(R.id.iv_goods_image))

        // A recycled row still holds the watcher of the item it showed before, which is removed
        // before the text is set. A null remark would be joined as "null", so it starts as "".
        if (item.remark == null) {
            item.remark = ""
        }
        val etRemark = helper.getView<EditText>(R.id.et_remark)
        (etRemark.tag as? TextWatcher)?.let { etRemark.removeTextChangedListener(it) }
        // The text is set before the new watcher is added, so filling the box does not write back
        // into the item.
        etRemark.setText(item.remark)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                item.remark = s?.toString() ?: ""
            }
        }
        etRemark.addTextChangedListener(watcher)
        // The next bind of this row finds its watcher through the tag. Without it, edits in a
        // recycled row would go to every item the row had shown.
        etRemark.tag = watcher
    }
}
