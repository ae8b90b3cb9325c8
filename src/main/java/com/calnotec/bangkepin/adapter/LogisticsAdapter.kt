/*
 * Shows each logistics string as a row that holds a horizontal image strip. convert builds a fresh
 * layout manager and ImagAdapter on every bind, and all rows share the same imgList.
 */
package com.calnotec.bangkepin.adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R

class LogisticsAdapter(context: Context, list: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_logistics_item, list) {
    var imgList = ArrayList<String>()
    var mcontext: Context? = context

    /**
     * imgList gets two empty strings here, so every strip has exactly two image cells. convert
     * never reads the item string.
     */
    init {
        imgList.add("")
        imgList.add("")
    }

    override fun convert(helper: BaseViewHolder, item: String) {


        helper.getView<RecyclerView>(R.id.rv).let {
            it.layoutManager = LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = ImagAdapter(imgList)
        }
    }


    class ImagAdapter(list: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_logistics_item_img, list) {
        override fun convert(helper: BaseViewHolder, item: String) {

        }


    }
}
