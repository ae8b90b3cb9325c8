/*
 * Holds a single user info request on the presenter that takes no arguments, answered by the
 * view's UserInfoBean callback.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class UserInfoContract {
    interface View : BaseView {
        fun getUserInfo(userInfoBean: UserInfoBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getUserInfo()
    }
}
