/*
 * Covers a login screen in which the presenter handles an SMS code request, the login call and a
 * countdown, and the view receives each tick, the finish and both responses.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.LoginBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import java.util.HashMap

class LoginContract {

    interface View : BaseView {
        fun onFinish()
        fun onTick(millisUntilFinished: Long)
        fun getUserSms(baseEntity: BaseEntity<String>)
        fun appLogin(loginBean: LoginBean)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * Takes the countdown length in milliseconds, while the view's onTick receives the
         * milliseconds left.
         */
        fun onTick(millisInFuture: Long)
        fun getUserSms(map: HashMap<String, String>)
        fun appLogin(map: HashMap<String, String>)
    }
}
