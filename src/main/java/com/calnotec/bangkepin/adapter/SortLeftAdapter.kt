/*
 * Renders the category list and highlights the row at mPosition with an indicator line, a distinct
 * background and bold text. Other rows get a white background and normal text. setPosition moves
 * the highlight and rebinds every row so the old selection is cleared.
 */
package com.calnotec.bangkepin.adapter

import android.graphics.Typeface
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.CategoryEntity

/*
* 分类适配器
* */
class SortLeftAdapter(list: ArrayList<CategoryEntity>) :
        BaseQuickAdapter<CategoryEntity, BaseViewHolder>(R.layout.layout_sort_left_item, list) {
    /**
     * Layout position of the highlighted row. It starts at 0, so the first category is highlighted
     * before any selection.
     */
    var mPosition: Int = 0
    override fun convert(helper: BaseViewHolder, item: CategoryEntity) {

        val tvCategoryName = helper.getView<TextView>(R.id.tv_category_name)
        tvCategoryName.text = item.name
        // The selection is compared with layoutPosition, so it tracks where the row appears on
        // screen.
        helper.setVisible(R.id.line, helper.layoutPosition == mPosition)

        if (helper.layoutPosition == mPosition) {
            tvCategoryName.setBackgroundResource(R.drawable.drawable_f7f7f7_10)
            tvCategoryName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            tvCategoryName.setBackgroundResource(R.drawable.drawable_ffffff_10)
            tvCategoryName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
    }

    /**
     * Rebinding all rows is what removes the highlight from the previous position.
     */
    fun setPosition(position: Int) {
        this.mPosition = position
        notifyDataSetChanged()
    }


}
