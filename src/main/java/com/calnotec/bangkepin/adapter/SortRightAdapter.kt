/*
 * Binds category entries to layout_sort_right_item rows, showing each entry's name and loading its
 * imgUrl into the row image as a bitmap through Glide, with one options object shared by every
 * row.
 */
package com.calnotec.bangkepin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.CategoryEntity

class SortRightAdapter(list: ArrayList<CategoryEntity>) :
    BaseQuickAdapter<CategoryEntity, BaseViewHolder>(R.layout.layout_sort_right_item, list) {

    /**
     * Built once per adapter and applied to every row: caches both the original and the resized
     * image on disk, and shows icon_goods_error when a load fails.
     */
    val options: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.mipmap.icon_goods_error)

    override fun convert(helper: BaseViewHolder, item: CategoryEntity) {
        helper.setText(R.id.tv_name, item.name)
        Glide.with(BaseApplication.mContext).asBitmap().apply(options).load(item.imgUrl)
            .into(helper.getView<ImageView>(R.id.image))
    }
}
