/*
 * Binds each WholeUserEntity to one row of a region position list, switching the row between a
 * vacant state and a filled state depending on whether user_id is empty. The vacant state shows
 * placeholder text and zeroed money fields, and exposes only the ll_renming action. The filled
 * state shows the holder's nickname, appointment time and money figures, and exposes btn and
 * ll_cexiao. The adapter registers clicks on those three views as child clicks, so the hosting
 * screen handles them through the adapter's child-click listener.
 */
package com.calnotec.bangkepin.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.WholeUserEntity

class WholeRegionUserAdapter(list: ArrayList<WholeUserEntity>) :
    BaseQuickAdapter<WholeUserEntity, BaseViewHolder>(R.layout.layout_whole_region_user_item, list) {
    /**
     * Shared Glide options: cache all variants on disk and show icon_head1 when an avatar fails to
     * load.
     */
    val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.mipmap.icon_head1)

    init {
        addChildClickViewIds(R.id.btn, R.id.ll_cexiao, R.id.ll_renming)
    }

    override fun convert(holder: BaseViewHolder, item: WholeUserEntity) {
        // A null or empty user_id marks the position as unfilled. Rows are recycled, so each
        // branch sets the visibility of all three action views; otherwise one item's buttons would
        // carry over to the next.
        if (TextUtils.isEmpty(item.user_id)) {
            holder.setText(R.id.commodity_name_txt, "暂无")
                .setText(R.id.region_txt, item.position_name + "(" + item.region_name + ")")
                .setText(R.id.mobile_txt, "")
            holder.setText(R.id.extract_money_txt, "0")
                .setText(R.id.can_money_txt, "0")
                .setText(R.id.frozen_money_txt, "0")
                .setGone(R.id.btn, true)
                .setGone(R.id.ll_cexiao, true)
                .setVisible(R.id.ll_renming, true)
        } else {
            holder.setText(R.id.commodity_name_txt, item.nickName)
                .setText(R.id.region_txt, item.position_name + "(" + item.region_name + ")")
                .setText(R.id.mobile_txt, "任命时间：" + item.region_set_time)
                .setVisible(R.id.btn, true)
                .setVisible(R.id.ll_cexiao, true)
                .setGone(R.id.ll_renming, true)

            // When moneyInfo is null, the money fields are reset to "0" rather than keeping a
            // recycled row's values.
            item.moneyInfo?.let {
                holder.setText(R.id.extract_money_txt, it.extract_money)
                    .setText(R.id.can_money_txt, it.canMoney)
                    .setText(R.id.frozen_money_txt, it.frozenMoney)

            } ?: kotlin.run {
                holder.setText(R.id.extract_money_txt, "0")
                    .setText(R.id.can_money_txt, "0")
                    .setText(R.id.frozen_money_txt, "0")

            }

        }


        // Runs in both branches, so a vacant row still loads item.avatarUrl. Using the application
        // context ties the request to the app's lifecycle rather than an activity's.
        Glide.with(BaseApplication.mContext)
            .load(item.avatarUrl)
            .apply(options)
            .into(holder.getView<ImageView>(R.id.iv_head))
    }
}
