/*
 * Renders BurseDetailsEntity records as rows of a paged list with load-more support, showing the
 * formatted money, scene text, creation time and a subtitle.
 */
package com.calnotec.bangkepin.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.BurseDetailsEntity
import com.calnotec.bangkepin.uilts.SystemUtils

class BurseAdapter(list: ArrayList<BurseDetailsEntity>) :
    BaseQuickAdapter<BurseDetailsEntity, BaseViewHolder>(R.layout.layout_burse_item, list),
    LoadMoreModule {

    /**
     * The subtitle falls back to describe when shopName is null or empty, because
     * TextUtils.isEmpty treats both as empty.
     */
    override fun convert(helper: BaseViewHolder, item: BurseDetailsEntity) {
        // Positive amounts are drawn in #FC4801, while zero and negative amounts use #333333.
        helper.setText(R.id.tv_money, SystemUtils.formatMoneyStr(item.money))
                .setText(R.id.tv_title, item.sceneText)
                .setText(R.id.tv_date, item.create_time)
                .setText(R.id.tv_subtitle, if (TextUtils.isEmpty(item.shopName)) item.describe
                else item.shopName)
                .setTextColor(R.id.tv_money, if (item.money > 0) Color.parseColor("#FC4801")
                else Color.parseColor("#333333"))
    }

}
