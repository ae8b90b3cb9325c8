/*
 * Shows a list of image URLs or paths as photo thumbnails. Taps on the tile and on its delete icon
 * go to the owner's child-click listener, which decides what to do with the tapped position.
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

/**
 * 图片列表
 * */
class PhotoAdapter(list: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_photo_item, list) {

    /**
     * Options shared by every thumbnail: disk caching of all variants plus a generic error image.
     */
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_error)

    init {
        // Without these ids, the tile and delete taps would not be delivered to the owner.
        addChildClickViewIds(R.id.layout_item, R.id.iv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // The item string is handed to Glide as the load source.
        Glide.with(BaseApplication.mContext)
            .load(item)
            .apply(options)
            .into(holder.getView<ImageView>(R.id.iv_photo))

    }

}
