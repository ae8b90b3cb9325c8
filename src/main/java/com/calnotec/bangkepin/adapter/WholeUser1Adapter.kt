/*
 * Shows each WholeUserEntity as a row with its nickname, parentName and a Glide-loaded avatar.
 * Taps on the layout view are reported to the host through the adapter's child-click listener.
 * Avatars that fail to load fall back to icon_goods_error.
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
import com.calnotec.bangkepin.entity.WholeUserEntity

class WholeUser1Adapter(list: ArrayList<WholeUserEntity>) :
    BaseQuickAdapter<WholeUserEntity, BaseViewHolder>(R.layout.layout_whole_user_item1, list) {
    val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.mipmap.icon_goods_error)

    init {
        addChildClickViewIds(R.id.layout)
    }

    override fun convert(holder: BaseViewHolder, item: WholeUserEntity) {
        holder.setText(R.id.commodity_name_txt, item.nickName)
            .setText(R.id.parent_name_txt, item.parentName)

        // Loading with the application context keeps the request independent of any activity's
        // lifecycle.
        Glide.with(BaseApplication.mContext)
            .load(item.avatarUrl)
            .apply(options)
            .into(holder.getView<ImageView>(R.id.iv_head))
    }
}
