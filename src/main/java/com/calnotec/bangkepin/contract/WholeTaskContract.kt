/*
 * Declares one presenter request for city task detail, taking a parameter map, and the View
 * callback that receives the resulting WholeTaskBean.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.WholeTaskBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class WholeTaskContract {

    interface Presenter : BasePresenter<View> {
        fun getCityTaskDetail(params: HashMap<String, String>)
    }

    interface View : BaseView {

        fun getCityTaskDetail(bean: WholeTaskBean)
    }
}
