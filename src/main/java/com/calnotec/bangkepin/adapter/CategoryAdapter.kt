/*
 * Shows category rows with a name and an image. A bundled drawable is used when imageResId is set;
 * otherwise imgUrl is loaded as a bitmap through Glide, with disk caching and icon_error on
 * failure.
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

class CategoryAdapter(list: ArrayList<CategoryEntity>) :
        BaseQuickAdapter<CategoryEntity, BaseViewHolder>(R.layout.layout_category_item, list) {

    val options: RequestOptions

    init {
        options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_error)
    }

    override fun convert(helper: BaseViewHolder, item: CategoryEntity) {
        helper.setText(R.id.tv_gategroy, item.name)
        // An imageResId of 0 means no local image, since 0 is never a valid Android resource id.
        if(item.imageResId!=0){
            helper.setImageResource(R.id.image,item.imageResId)
        }else{
            Glide.with(BaseApplication.mContext)
                .asBitmap()
                .apply(options)
                .load(item.imgUrl)
                .into(helper.getView<ImageView>(R.id.image))
        }

    }
}
