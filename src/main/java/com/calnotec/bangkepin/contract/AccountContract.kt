/*
 * MVP contract for the account screen: the presenter's getUserInfo() fetches user data and hands
 * the UserInfoBean to the view's getUserInfo callback.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class AccountContract {

    interface View : BaseView {
        fun getUserInfo(userInfoBean: UserInfoBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getUserInfo()
    }
}
