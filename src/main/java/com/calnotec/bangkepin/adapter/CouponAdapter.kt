/*
 * Renders coupons in a paged list in which at most one row is marked as chosen. Each row gets a
 * background by position, a reduce amount with whole values shown without decimals, a validity
 * range, and a use button styled by its expired or used state. notifyPosition toggles the chosen
 * index and redraws the list, and convert shows iv_status only on the row at that index.
 */
package com.calnotec.bangkepin.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.CouponEntity

class CouponAdapter(list: ArrayList<CouponEntity>) :
    BaseQuickAdapter<CouponEntity, BaseViewHolder>(R.layout.layout_coupon_item, list),
    LoadMoreModule {

    init {
        addChildClickViewIds(R.id.layout_item, R.id.tv_use)
    }

    /**
     * Index of the chosen row, or -1 when no row is chosen.
     */
    var position = -1

    override fun convert(holder: BaseViewHolder, item: CouponEntity) {
        val size = data.size
        val layoutPosition = holder.layoutPosition
        // Uses the same first, last and middle background choice as the cart rows: size 1 takes
        // the single drawable, and otherwise position 0, position size-1 and the rest each take
        // their own.
        if (size == 1 && layoutPosition == 0) {
            holder.setBackgroundResource(R.id.layout_item, R.drawable.drawable_ffffff_10)
        } else if (size > 1) {
            if (layoutPosition == 0) {//第一项
                holder.setBackgroundResource(R.id.layout_item, R.drawable.drawable_ffffff_10_3)
            } else if (layoutPosition + 1 == size) {//最后一项
                holder.setBackgroundResource(R.id.layout_item, R.drawable.drawable_ffffff_10_1)
            } else {
                holder.setBackgroundResource(R.id.layout_item, R.drawable.drawable_ffffff_10_4)
            }
        }

        var reduce_price = item.reduce_price
        val amount = reduce_price.toDouble()
        //没有小数
        if (Math.round(amount).toDouble() == amount) {
            reduce_price = amount.toInt().toString()
        }
        holder.setText(R.id.tv_money, reduce_price)
            .setText(R.id.tv_title, reduce_price + "元" + item.name)
            .setText(R.id.tv_subtitle, "消费任意金额立减" + reduce_price + "元")
            .setText(R.id.tv_time, item.startTimeStr + " - " + item.endTimeStr)

        // The flags are compared as strings, so only the exact value "1" counts. When both flags
        // are set, the button reads as expired.
        if (item.is_expire == "1" || item.is_use == "1") {
            //已过期或已使用
            holder.setBackgroundResource(R.id.rl_right, R.mipmap.icon_coupon_guoqi)
                .setBackgroundResource(R.id.rl_right, R.drawable.drawable_f1f1f1_20)
                .setBackgroundResource(R.id.tv_use, R.drawable.drawable_aaaaaa_30)
                .setTextColor(
                    R.id.tv_use,
                    Color.parseColor("#AAAAAA")
                )
                .setText(R.id.tv_use, if (item.is_expire == "1") "已过期" else "已使用")
        } else {
            holder.setBackgroundResource(R.id.rl_right, R.mipmap.icon_coupon_youhuijuan)
                .setBackgroundResource(R.id.rl_right, R.drawable.drawable_fef3f0_20)
                .setBackgroundResource(R.id.tv_use, R.drawable.drawable_fc4801_1)
                .setTextColor(
                    R.id.tv_use,
                    Color.parseColor("#FC4801")
                )
                .setText(R.id.tv_use, "去使用")
        }

        holder.setVisible(
            R.id.iv_status,
            holder.layoutPosition == position
        )

    }

    /**
     * Passing the chosen index again clears the choice, and any other index replaces it. The whole
     * list is redrawn so that both the old and the new row update iv_status.
     */
    fun notifyPosition(position: Int) {
        if (position == this.position) {
            this.position = -1
        } else {
            this.position = position
        }
        notifyDataSetChanged()
    }
}
