/*
 * MVP contract for changing the pay password with a verification code. The presenter's onTick
 * takes a duration in milliseconds, and the view is told the remaining time through onTick and the
 * end of the countdown through onFinish. The code request and the password change each return a
 * BaseEntity.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class ChangePasswordContract {

    interface View : BaseView {
        fun onTick(millisUntilFinished: Long)

        fun onFinish()

        fun authcode(baseEntity: BaseEntity<String>)

        fun changePayPassword(baseEntity: BaseEntity<String>)
    }

    interface Presenter : BasePresenter<View> {

        fun onTick(millis: Long)

        fun authcode(params: Map<String, String>)

        fun changePayPassword(params: Map<String, String>)
    }
}
