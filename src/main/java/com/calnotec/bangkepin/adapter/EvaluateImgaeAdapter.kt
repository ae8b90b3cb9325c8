/*
 * Gives each item in a horizontal strip corner radii by its position, so the strip's outer ends
 * are rounded and the joins between items stay square.
 */
package com.calnotec.bangkepin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.ui.view.RoundImageView

class EvaluateImgaeAdapter( list: ArrayList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_evaluate_image_item, list) {

    var size=0
    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<RoundImageView>(R.id.roundImageView)
        size = data.size
        val layoutPosition = helper.layoutPosition
        // A lone item gets 10 for all four values. With several items, the first gets 10 in the
        // first and third arguments, the last gets 10 in the second and fourth, and middle items
        // get 0 for all four.
        if (size == 1 && layoutPosition == 0) {
            view.setRadius(10,10,10,10)
        } else if (size > 1) {
            if (layoutPosition == 0) {//第一项
                view.setRadius(10,0,10,0)
            } else if (layoutPosition + 1 == size) {//最后一项
                view.setRadius(0,10,0,10)
            } else {
                view.setRadius(0,0,0,0)
            }
        }
    }

}
