/*
 * MVP contract for categories: getcategoryList takes no parameters and delivers a CategoryBean to
 * the view.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.CategoryBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class ClassifyContract {
    interface View : BaseView {
        fun getcategoryList(categoryBean: CategoryBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getcategoryList()
    }
}
