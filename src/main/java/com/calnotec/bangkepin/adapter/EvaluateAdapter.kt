/*
 * Each evaluation row holds a horizontal RecyclerView showing imageList. The init block fills
 * imageList once with the four strings index0 to index3, and every row shares it.
 */
package com.calnotec.bangkepin.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R

class EvaluateAdapter(activity: Context, list: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_evaluate_item, list) {


     var mActivity: Context? = null
     var imageList: ArrayList<String> = ArrayList()

    init {
        mActivity=activity
        for (i in 0..3) {
            imageList.add("index$i")
        }
    }


    override fun convert(helper: BaseViewHolder, item: String) {
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        if (imageList != null) {
            // A new layout manager and a new EvaluateImgaeAdapter are set on every bind, so a
            // recycled row gets a fresh inner list rather than keeping the previous one.
            recyclerView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)

            recyclerView.adapter=EvaluateImgaeAdapter(imageList)

        }

    }
}
