/*
 * Renders a sectioned list: header elements show headerTitle, and item elements show a
 * WholeTaskEntity with its optional assigned user. BaseSectionQuickAdapter picks the head or item
 * layout for each element and calls convertHeader or convert to match. Item rows show the user's
 * nickname and avatar when userEntity is present, and otherwise a default avatar with a notice
 * that the city has no position.
 */
package com.calnotec.bangkepin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.SectionTaskEntity
import com.calnotec.bangkepin.entity.WholeTaskEntity

class WholeTaskAdapter(list: ArrayList<SectionTaskEntity>) :
    BaseSectionQuickAdapter<SectionTaskEntity, BaseViewHolder>(
        R.layout.layout_whole_task_head,
        R.layout
            .layout_whole_task_item, list
    ) {
    val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.mipmap.icon_head1)

    override fun convert(holder: BaseViewHolder, item: SectionTaskEntity) {
        // Non-header elements must carry an entity; a null one throws here.
        val entity: WholeTaskEntity = item.entity!!
        val userEntity = entity.userEntity
        holder.setText(R.id.commodity_name_txt, entity.name)
            .setText(R.id.mobile_txt, "")

        userEntity?.let {
            holder.setText(R.id.resident_name_txt, userEntity.nickName)
            Glide.with(BaseApplication.mContext)
                .load(userEntity.avatarUrl)
                .apply(options)
                .into(holder.getView<ImageView>(R.id.iv_head))
        } ?: run {
            // Clearing any pending Glide request before setting the default icon stops a late load
            // started for a recycled row from overwriting it.
            Glide.with(BaseApplication.mContext).clear(holder.getView<ImageView>(R.id.iv_head))
            holder.setImageResource(R.id.iv_head, R.mipmap.icon_head1)
                .setText(R.id.resident_name_txt, "该城市暂无岗位")
        }

    }

    override fun convertHeader(helper: BaseViewHolder, item: SectionTaskEntity) {
        // Header rows only use headerTitle; the entity is not read.
        helper.setText(R.id.dotation_txt, item.headerTitle)
    }

}
