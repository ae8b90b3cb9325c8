/*
 * Defines a points recharge request, given a pay type and string parameters, answered by a view
 * callback that takes a pay type and a RepayEntity.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.RepayEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class RechargeIntegralContract {
    interface View : BaseView {
        fun rechargePoint(
            payType: String,
            repayEntity: RepayEntity
        )
    }

    interface Presenter : BasePresenter<RechargeIntegralContract.View> {
        fun rechargePoint(payType: String, params: java.util.HashMap<String, String>)
    }
}
