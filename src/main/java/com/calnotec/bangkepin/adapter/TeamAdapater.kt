/*
 * Binds team members to rows that support load-more paging, filling name, phone, join time and
 * team size, then a status badge and the avatar.
 */
package com.calnotec.bangkepin.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.TeamEntity

class TeamAdapater(list: ArrayList<TeamEntity>) :
    BaseQuickAdapter<TeamEntity, BaseViewHolder>(R.layout.layout_team_item, list), LoadMoreModule {

    val options: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.mipmap.icon_head)

    override fun convert(holder: BaseViewHolder, item: TeamEntity) {
        // An empty or null mobile shows a fixed notice instead of a number; tv_team wraps
        // usercount in fixed text, so a usercount of 5 reads 团队5人.
        holder.setText(R.id.tv_name, item.nickname)
            .setText(
                R.id.tv_phone,
                if (TextUtils.isEmpty(item.mobile)) "该用户尚未绑定手机号" else "电话：" + item.mobile
            )
            .setText(R.id.tv_date, item.create_time)
            .setText(R.id.tv_team, "团队" + item.usercount + "人")


        // Hidden only when both flags are exactly "0". Otherwise the badge is made visible again,
        // which recycled rows need. agent_open "1" takes priority, so both flags at "1" still show
        // icon_member_biaoshi, and any other agent_open value shows the VIP icon.
        if (item.agent_open == "0" && item.new_vip_open == "0") {
            holder.setGone(R.id.iv_status, true)
        } else {
            holder.setVisible(R.id.iv_status, true)
            if (item.agent_open == "1") {
                holder.setImageResource(R.id.iv_status, R.mipmap.icon_member_biaoshi)
            } else {
                holder.setImageResource(R.id.iv_status, R.mipmap.icon_member_vip)
            }

        }
        // The avatar falls back to icon_head when loading fails.
        Glide.with(BaseApplication.mContext).load(item.avatarUrl).apply(options)
            .into(holder.getView<ImageView>(R.id.iv_face))
    }
}
