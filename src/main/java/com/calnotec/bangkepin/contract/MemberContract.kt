/*
 * Gives the presenter two requests without arguments, a VIP list and user info, matched by view
 * callbacks that take a VIPBean and a UserInfoBean.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.entity.VIPBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class MemberContract {
    interface View : BaseView {
        fun getViplist(vipBean: VIPBean)
        fun getUserInfo(userInfoBean: UserInfoBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getViplist()
        fun getUserInfo()
    }
}
