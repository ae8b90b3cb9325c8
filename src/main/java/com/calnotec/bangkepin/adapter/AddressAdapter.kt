/*
 * Binds each address entry to a list row: name and phone together, province followed by detail,
 * and a default tag shown only when isFirst is true.
 */
package com.calnotec.bangkepin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.AddressEntity

class AddressAdapter(list: ArrayList<AddressEntity>) :
    BaseQuickAdapter<AddressEntity, BaseViewHolder>(R.layout.layout_address_item, list) {

    init {
        // Taps on the edit icon and the row reach the host through the child-click listener, not
        // the item-click listener.
        addChildClickViewIds(R.id.iv_editor,R.id.layout_item)

    }

    override fun convert(helper: BaseViewHolder, item: AddressEntity) {

        helper.setText(R.id.tv_name, item?.name + "   " + item?.phone)
            .setText(R.id.tv_address, item?.province + item?.detail)
            .setVisible(R.id.tv_default, item.isFirst)

    }
}
