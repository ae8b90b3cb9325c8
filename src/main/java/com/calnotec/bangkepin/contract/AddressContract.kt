/*
 * MVP contract for the address list: the presenter sends query parameters, and the view receives
 * the resulting AddressBean through getAddressList.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.AddressBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class AddressContract {

    interface View : BaseView {
        fun getAddressList(addressBean: AddressBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getAddressList(params: HashMap<String, String>)
    }
}
