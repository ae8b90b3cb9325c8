/*
 * Lists users with their nickname, mobile number and create_time. Mixing in LoadMoreModule lets
 * the host page in further rows through the adapter's load-more support.
 */
package com.calnotec.bangkepin.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.WholeUserEntity

class WholeUserAdapter(list: ArrayList<WholeUserEntity>) :
    BaseQuickAdapter<WholeUserEntity, BaseViewHolder>(R.layout.layout_whole_user_item, list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WholeUserEntity) {
        holder.setText(R.id.commodity_name_txt, item.nickName)
            .setText(R.id.user_mobile_txt, if (TextUtils.isEmpty(item.mobile)) "暂无此用户手机号" else item.mobile)
            .setText(R.id.mobile_txt, item.create_time)
    }
}
