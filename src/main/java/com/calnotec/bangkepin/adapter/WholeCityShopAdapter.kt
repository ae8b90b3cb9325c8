/*
 * Binds shop entries to rows that support load-more paging, showing each nickname and amount, and
 * loading the avatar through Glide with shared options.
 */
package com.calnotec.bangkepin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.WholeCityShopEntity

class WholeCityShopAdapter(list: ArrayList<WholeCityShopEntity>) :
    BaseQuickAdapter<WholeCityShopEntity, BaseViewHolder>(
        R.layout.layout_whole_city_shop_item,
        list
    ), LoadMoreModule {


    /**
     * Reused for every row: caches images fully on disk and shows icon_head1 when an avatar fails
     * to load.
     */
    val options: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.mipmap.icon_head1)

    override fun convert(holder: BaseViewHolder, item: WholeCityShopEntity) {
        holder.setText(R.id.tv_name, item.nickName)
            .setText(R.id.tv_price, item.amount)

        // Loading into the row's own ImageView lets Glide clear that view's earlier request, so a
        // recycled row does not show the previous shop's avatar.
        Glide.with(BaseApplication.mContext).load(item.avatarUrl).apply(options)
            .into(holder.getView<ImageView>(R.id.iv_face))
    }
}
