/*
 * Lists a shipment's tracking steps as a timeline, with connector lines, date and time, and a
 * status icon picked from keywords in the status text. The list starts collapsed to the first
 * number rows; showMore switches the state and redraws, and getItemCount applies the cap.
 */
package com.calnotec.bangkepin.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.ExpressEntity
import com.calnotec.bangkepin.uilts.SystemUtils
import kotlin.math.min

class TracesAdapter(list: ArrayList<ExpressEntity>) :
    BaseQuickAdapter<ExpressEntity, BaseViewHolder>(R.layout.layout_traces_item, list) {

    private var showMore = false
    var number: Int = 2
        private set

    override fun convert(helper: BaseViewHolder, item: ExpressEntity) {
        // line1 is hidden on the last item and line on the first. The check uses the full data
        // size, so with five entries collapsed to two, the second row still shows line1.
        helper.setVisible(R.id.line1, data.size != helper.layoutPosition + 1)
            .setVisible(R.id.line, helper.layoutPosition != 0)
            .setText(R.id.tv_title, item.status)
            .setText(R.id.tv_content, item.context)

        if (TextUtils.isEmpty(item.time)) {
            helper.setText(R.id.tv_date, "").setText(R.id.tv_time, "")
        } else {
            // time is parsed with the pattern yyyy-MM-dd HH:mm:ss and split into an MM-dd date and
            // an HH:mm time; an empty time blanks both views.
            val date = SystemUtils.converToDate("yyyy-MM-dd HH:mm:ss", item.time)
            helper.setText(R.id.tv_date, SystemUtils.formatDate("MM-dd", date))
                .setText(R.id.tv_time, SystemUtils.formatDate("HH:mm", date))
        }


        helper.getView<TextView>(R.id.tv_title).visibility =
            if (TextUtils.isEmpty(item.status)) View.GONE else View.VISIBLE

        val view = helper.getView<ImageView>(R.id.iv_status)
        // Visibility is reset first because a recycled row may have been hidden. The first keyword
        // found, in the order below, picks the icon; if none matches, the icon is hidden.
        view.visibility = View.VISIBLE
        when {
            item.status.contains("地址") -> {
                view.setImageResource(R.mipmap.icon_logistics_destination)
            }
            item.status.contains("已签收") -> {
                view.setImageResource(R.mipmap.icon_logistics_sign)
            }
            item.status.contains("运输") -> {
                view.setImageResource(R.mipmap.icon_logistics_carriage)
            }
            item.status.contains("派件") -> {
                view.setImageResource(R.mipmap.icon_logistics_delivery)
            }
            item.status.contains("揽收") -> {
                view.setImageResource(R.mipmap.icon_logistics_receive)
            }
            item.status.contains("下单") -> {
                view.setImageResource(R.mipmap.icon_logistics_order)
            }
            else -> {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * When collapsed the count is capped, so 5 entries with number 2 give 2 rows and 1 entry gives
     * 1.
     */
    override fun getItemCount(): Int {
        return if (showMore)
            super.getItemCount()
        else
            min(super.getItemCount(), number)
    }

    fun showMore(showMore: Boolean) {
        this.showMore = showMore
        notifyDataSetChanged()
    }
}
