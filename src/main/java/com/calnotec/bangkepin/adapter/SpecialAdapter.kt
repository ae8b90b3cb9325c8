/*
 * Shows goods entries as tappable cards: each bind loads the goods image, toggles a hot badge and
 * installs a click handler that opens the goods detail screen. The activity passed in is kept so
 * the handler can start that screen and then set its transition on the same activity.
 */
package com.calnotec.bangkepin.adapter

import android.app.Activity
import android.content.Intent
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
import com.calnotec.bangkepin.ui.activity.goods.GoodsDetailsActivity

class SpecialAdapter(activity: Activity, list: ArrayList<GoodsEntity>) :
    BaseQuickAdapter<GoodsEntity, BaseViewHolder>(R.layout.layout_special_item1, list) {

    var mActivity: Activity = activity

    val options: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.mipmap.icon_goods_error)

    override fun convert(holder: BaseViewHolder, item: GoodsEntity) {

        Glide.with(BaseApplication.mContext).load(item.goods_image).apply(options)
            .into(holder.getView<ImageView>(R.id.imageView))
        // The badge shows only when is_hot is exactly the string "1"; any other value, null
        // included, hides it, which also resets recycled rows.
        holder.setVisible(R.id.tv_hot, "1" == item.is_hot)

        // Set again on every bind, so a recycled row replaces its old listener and opens the item
        // it now shows, passing that item's goods_id and type as extras.
        holder.getView<View>(R.id.layout_item).setOnClickListener {
            val intent = Intent(BaseApplication.mContext, GoodsDetailsActivity::class.java)
            intent.putExtra(GoodsDetailsActivity.GOODS_ID, item.goods_id)
            intent.putExtra(GoodsDetailsActivity.TYPE, item.type)
            mActivity.startActivity(intent)
            //页面切入动画
            mActivity.overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim)

        }
    }
}
