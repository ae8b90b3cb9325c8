/*
 * Binds a membership plan's detail entries to rows that show each entry's text and its icon, which
 * Glide loads as a bitmap using one options object shared by all rows.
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
import com.calnotec.bangkepin.entity.VIPEntity

class VIPDetailAdapter(list: ArrayList<VIPEntity.VIPDetail>) :
    BaseQuickAdapter<VIPEntity.VIPDetail, BaseViewHolder>(R.layout.layout_vip_detail_item, list) {

    /**
     * Caches both the original and the resized icon on disk, and falls back to icon_error when an
     * icon cannot load.
     */
    val options: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.mipmap.icon_error)

    override fun convert(helper: BaseViewHolder, item: VIPEntity.VIPDetail) {
        helper.setText(R.id.tv_name, item.text)
        Glide.with(BaseApplication.mContext).asBitmap().apply(options).load(item.icon)
            .into(helper.getView<ImageView>(R.id.image))
    }
}
