/*
 * Binds points detail rows whose background, button text and colors depend on whether haseValid
 * equals "1", and lets at most one row show its status icon at a time. The chosen index lives in
 * position, which notifyPosition toggles before redrawing the whole list; convert shows iv_status
 * only on the row whose layout position matches it.
 */
package com.calnotec.bangkepin.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.IntegralDeatilEntity

/*
积分明细列表适配器

 */

class IntegralDeatilsAdapter(list: ArrayList<IntegralDeatilEntity>) : BaseQuickAdapter<IntegralDeatilEntity, BaseViewHolder>(R.layout.layout_integral_deatil_item, list), LoadMoreModule {

    /**
     * -1 means no row is chosen, since no layout position equals it.
     */
    var position = -1

    init {
        addChildClickViewIds(R.id.rl_layout,R.id.tv_ljxg,R.id.tv_explain)
    }

    override fun convert(holder: BaseViewHolder, item: IntegralDeatilEntity) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_time, item.points_err_time)
            .setText(R.id.tv_value, item.sumval)
        if (item.haseValid == "1"){
            holder.setBackgroundResource(R.id.rl_layout,R.drawable.drawable_ee7133_fe2329_20)
            holder.setBackgroundResource(R.id.tv_ljxg,R.drawable.drawable_fc4801_1)
            holder.setText(R.id.tv_ljxg,"立即使用")
            holder.setTextColor(R.id.tv_ljxg, Color.parseColor("#FC4801"))
        }else{
            holder.setBackgroundResource(R.id.rl_layout,R.drawable.drawable_dadada_20)
            holder.setBackgroundResource(R.id.tv_ljxg,R.drawable.drawable_777777_1)
            holder.setText(R.id.tv_ljxg,"已过期")
            holder.setTextColor(R.id.tv_ljxg, Color.parseColor("#828282"))
        }
        holder.setVisible(R.id.iv_status,holder.layoutPosition  == position)
    }

    /**
     * Passing the already chosen index clears the choice and any other index moves it; 2 then 2
     * leaves -1, while 2 then 5 leaves 5.
     */
    fun notifyPosition(position : Int){
        if (position == this.position){
            this.position = -1
        }else{
            this.position = position
        }
        notifyDataSetChanged()
    }
}
