/*
 * Shows membership plans as selectable cards whose name, price and term come from each plan's
 * description lines. mPosition holds the highlighted row; setPosition changes it and rebinds every
 * row so the old and new cards both restyle.
 */
package com.calnotec.bangkepin.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.VIPEntity

class VIPAdapter(list: ArrayList<VIPEntity>) :
    BaseQuickAdapter<VIPEntity, BaseViewHolder>(R.layout.layout_vip_item, list) {

    /**
     * Compared with each row's layoutPosition; it starts at 0, so the first card is highlighted
     * until setPosition is called.
     */
    var mPosition = 0
    override fun convert(helper: BaseViewHolder, item: VIPEntity) {
        val descriptionList = item.descriptionList
        // Name, price and term are filled only when there are at least three description lines, else
        // emptied.
        if (descriptionList != null && descriptionList.size >= 3) {
            helper.setText(R.id.tv_name, descriptionList[0])
                .setText(R.id.tv_price, "" + item.price)
            var line = descriptionList[1]
            val slashIndex = line.indexOf("/")
            // The term is the part after the first slash, for example "x/12 months" gives "12
            // months"; it is emptied with no text before or after the slash.
            if (slashIndex > 0 && slashIndex + 1 < line.length) {
                line = line.substring(slashIndex + 1)
                helper.setText(R.id.tv_terminability, line)
            } else {
                helper.setText(R.id.tv_terminability, "")
            }

        } else {
            helper.setText(R.id.tv_name, "").setText(R.id.tv_price, "").setText(R.id.tv_terminability, "")
        }
        // tv_title shows only when the adapter position is exactly one more than the layout
        // position, for example layout 0 with adapter 1; otherwise it is hidden.
        if (helper.layoutPosition + 1 == helper.adapterPosition) {
            helper.getView<TextView>(R.id.tv_title).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.tv_title).visibility = View.GONE
        }
        // Both branches set all four text colors and the background, so a recycled card never
        // keeps the other look. The selected card gets white text on icon_member_bg_sele, and
        // every other card gets #EECEA7 text on icon_member_bg_def.
        if (helper.layoutPosition == mPosition) {
            val textColor = Color.parseColor("#FFFFFF")
            helper.setTextColor(R.id.tv_name, textColor)
                .setTextColor(R.id.tv_price_hint, textColor)
                .setTextColor(R.id.tv_price, textColor)
                .setTextColor(R.id.tv_terminability, textColor)
                .setBackgroundResource(
                    R.id.layout,
                    R.mipmap.icon_member_bg_sele
                )
        } else {
            val textColor = Color.parseColor("#EECEA7")
            helper.setTextColor(R.id.tv_name, textColor)
                .setTextColor(R.id.tv_price_hint, textColor)
                .setTextColor(R.id.tv_price, textColor)
                .setTextColor(R.id.tv_terminability, textColor)
                .setBackgroundResource(
                    R.id.layout,
                    R.mipmap.icon_member_bg_def
                )
        }
    }

    /**
     * Any int is accepted, and a value that matches no row's position leaves no card highlighted.
     */
    fun setPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }
}
