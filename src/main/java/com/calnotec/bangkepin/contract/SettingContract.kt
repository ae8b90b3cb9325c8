/*
 * Declares an empty view and presenter pair with no own members.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class SettingContract {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }
}
