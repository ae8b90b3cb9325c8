/*
 * MVP contract for appointing a user to a region. searchUser returns the matching WholeUserEntity
 * items to the view, and setRegion reports back through a callback with no arguments.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.WholeUserEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class AppointContract {

    interface View : BaseView {
        fun searchUser(list: ArrayList<WholeUserEntity>)

        fun setRegion()
    }

    interface Presenter : BasePresenter<View> {
        fun searchUser(params: HashMap<String, String>)

        fun setRegion(params: HashMap<String, String>)
    }
}
