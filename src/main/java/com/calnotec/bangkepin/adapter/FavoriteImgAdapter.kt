/*
 * Shows favorite goods as image tiles that switch into an edit mode with selection marks.
 * sethaseEdit sets the mode and redraws every tile. convert then reads haseEdit to show or hide
 * the mark, and reads each item's isOption to pick the mark's icon. Taps on a tile go out as child
 * clicks on layout_item.
 */
package com.calnotec.bangkepin.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.GoodsEntity

class FavoriteImgAdapter(activity: Activity,data:ArrayList<GoodsEntity>) :
    BaseQuickAdapter<GoodsEntity, BaseViewHolder>(R.layout.layout_favorite_img_item, data) {

    val mActivity=activity
    val options: RequestOptions
    var haseEdit = false

    init {
        options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_error)
        addChildClickViewIds(R.id.layout_item)
    }

    override fun convert(holder: BaseViewHolder, item: GoodsEntity) {
        // The start view is shown only when status is exactly "20".
        holder.getView<View>(R.id.start).visibility = if(item.status=="20") View.VISIBLE else View.GONE
        val view = holder.getView<ImageView>(R.id.iv_hint)
        view.visibility = if (haseEdit) View.VISIBLE else View.GONE
        val imageResource = if (item.isOption) R.mipmap.icon_choice_sele else R.mipmap.icon_choice_def
        view.setImageResource(imageResource)
        // The target image view id comes from the adapter library's R class, not the app's own R.
        Glide.with(BaseApplication.mContext)
            .asBitmap()
            .apply(options)
            .load(item.goods_image)
            .into(holder.getView<ImageView>(com.chad.library.R.id.image))
    }


    fun sethaseEdit(haseEdit: Boolean) {
        this.haseEdit = haseEdit
        notifyDataSetChanged()
    }


}
