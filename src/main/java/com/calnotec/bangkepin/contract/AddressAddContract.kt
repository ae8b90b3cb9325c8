/*
 * MVP contract for adding, editing and deleting an address and for loading city data. Each
 * presenter request takes a string parameter map and answers through the view method of the same
 * name. The view receives the server's BaseEntity, or a ProvinceBean in the case of getCity.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import com.calnotec.basics.bean.ProvinceBean

class AddressAddContract {

    interface View : BaseView {
        fun addAddress(baseEntity: BaseEntity<String>)

        fun editAddress(baseEntity: BaseEntity<String>)

        fun deleteAddress(baseEntity: BaseEntity<String>)

        fun getCity(provinceBean: ProvinceBean)
    }

    interface Presenter : BasePresenter<View> {
        fun addAddress(params: HashMap<String, String>)

        fun editAddress(params: HashMap<String, String>)

        fun deleteAddress(params: HashMap<String, String>)

        fun getCity(params: HashMap<String, String>)
    }
}
