/*
 * Declares a presenter and View pair adding nothing beyond BasePresenter and BaseView.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class WholeUserActContract {

    interface Presenter : BasePresenter<View> {

    }

    interface View : BaseView {

    }
}
