/*
 * MVP contract for identity verification: the presenter loads user info and submits saveReal
 * parameters. The view receives the user info, the saveReal response, or a separate saveRealError
 * callback that carries no details.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class AuthenticationContract {

    interface View : BaseView {
        fun getUserInfo(userInfoBean: UserInfoBean)

        fun saveReal(baseEntity: BaseEntity<String>)

        fun saveRealError()

    }

    interface Presenter : BasePresenter<View> {
        fun getUserInfo()

        fun saveReal(params: HashMap<String, String>)
    }
}
