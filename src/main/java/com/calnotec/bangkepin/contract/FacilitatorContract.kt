/*
 * Empty MVP contract that pairs a facilitator view with its presenter; neither side declares any
 * calls.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class FacilitatorContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }
}
