/*
 * Renders a ranking list of WholeDetailEntity rows whose three count columns depend on two mode
 * fields. user_type and type are read on every bind, so after changing them the caller must
 * refresh the adapter before existing rows switch columns. showMore toggles the iv_more view in
 * the same way.
 */
package com.calnotec.bangkepin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.WholeDetailEntity

class NationwideAdapter(list: ArrayList<WholeDetailEntity>) : BaseQuickAdapter<WholeDetailEntity, BaseViewHolder>(R.layout.layout_nationwide_item, list), LoadMoreModule {

    var type = "1"
    var user_type = "1"
    var showMore = true

    override fun convert(holder: BaseViewHolder, item: WholeDetailEntity) {
        // The layout position serves as the rank. At position 1 the medal icon replaces the
        // number; at position 2 the text shows "2".
        val layoutPosition = holder.layoutPosition
        holder.setText(R.id.tv_index, "$layoutPosition")
                .setText(R.id.tv_name, item.name)
                .setVisible(R.id.iv_medal, layoutPosition == 1)
                .setVisible(R.id.tv_index, layoutPosition != 1)
                .setVisible(R.id.iv_more, showMore)

        when (user_type) {
            "1" -> {
                // For user_type "1", type "1", "2" and "3" pick the price, vip and tools columns.
                // Any other type sets nothing, so the row keeps whatever text it already had.
                when (type) {
                    "1" -> {
                        holder.setText(R.id.tv_todayCount, item.price_today)
                            .setText(R.id.tv_yesterdayCount, item.price_yesterday)
                            .setText(R.id.tv_userCount, item.price_all)
                    }
                    "2" -> {
                        holder.setText(R.id.tv_todayCount, item.vip_today)
                            .setText(R.id.tv_yesterdayCount, item.vip_yesterday)
                            .setText(R.id.tv_userCount, item.vip_all)
                    }
                    "3" -> {
                        holder.setText(R.id.tv_todayCount, item.tools_today)
                            .setText(R.id.tv_yesterdayCount, item.tools_yesterday)
                            .setText(R.id.tv_userCount, item.tools_all)
                    }
                }
            }
            else -> {
                // Every other user_type shows price totals for type "1" and user counts for any
                // other type.
                when (type) {
                    "1" -> {
                        holder.setText(R.id.tv_todayCount, item.todayPrice)
                            .setText(R.id.tv_yesterdayCount, item.yesterdayPrice)
                            .setText(R.id.tv_userCount, item.allPrice)
                    }
                    else -> {
                        holder.setText(R.id.tv_todayCount, item.todayCount)
                            .setText(R.id.tv_yesterdayCount, item.yesterdayCount)
                            .setText(R.id.tv_userCount, item.userCount)
                    }
                }
            }
        }
    }


}
