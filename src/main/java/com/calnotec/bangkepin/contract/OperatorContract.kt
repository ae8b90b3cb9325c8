/*
 * Holds a single commission request on the presenter that takes no arguments, answered through the
 * view's CommissionEntity callback.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.CommissionEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class OperatorContract {
    interface View : BaseView {
        fun getCommission(commissionEntity: CommissionEntity)
    }

    interface Presenter : BasePresenter<View> {
        fun getCommission()
    }
}
