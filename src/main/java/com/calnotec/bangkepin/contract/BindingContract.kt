/*
 * MVP contract for binding information: the presenter takes string parameter maps for getCity and
 * bindInfo. The view receives a ProvinceBean or a BaseEntity response through the methods of the
 * same name.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import com.calnotec.basics.bean.ProvinceBean

class BindingContract {

    interface View : BaseView {
        fun getCity(provinceBean: ProvinceBean)

        fun bindInfo(baseEntity: BaseEntity<String>)

    }

    interface Presenter : BasePresenter<View> {

        fun getCity(params: HashMap<String, String>)

        fun bindInfo(params: HashMap<String, String>)
    }
}
