/*
 * Binds points records into a load-more list, each row showing description, time and the value as
 * an integer. A value above zero gets one text color and icon, and zero or below gets the other
 * pair, so the sign of the value alone picks the row's style.
 */
package com.calnotec.bangkepin.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.PointsDetailEntity

/*
积分记录列表适配器
 */

class IntegralAdapter(list: ArrayList<PointsDetailEntity>) : BaseQuickAdapter<PointsDetailEntity, BaseViewHolder>(R.layout.layout_integral_item, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PointsDetailEntity) {
        holder.setText(R.id.tv_name, item.describe)
            .setText(R.id.tv_time, item.create_time)
            .setText(R.id.tv_value, item.value.toInt().toString())
            .setTextColor(
                R.id.tv_value,
                Color.parseColor(if (item.value.toInt() > 0) "#007EFF" else "#FF4C00")
            )
            .setImageResource(
                R.id.iv_icon,
                if (item.value.toInt() > 0) R.mipmap.icon_integral_jifen else R.mipmap.icon_integral_shangp
            )
    }
}
