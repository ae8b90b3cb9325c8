/*
 * Handles payment: the presenter loads the burse entity and issues three payment calls, each
 * taking a pay type string and a parameter map. The view's matching callbacks receive a pay type
 * string together with a BaseEntity of PaymentBean.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.BurseEntity
import com.calnotec.bangkepin.entity.PaymentBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class PaymentContract {
    interface View : BaseView {
        fun getBurse(burseEntity: BurseEntity)

        fun orderPay(
            payType: String,
            baseEntity: BaseEntity<PaymentBean>
        )

        fun orderCart(
            payType: String,
            baseEntity: BaseEntity<PaymentBean>
        )

        fun postBuyOrderNow(
            payType: String,
            baseEntity: BaseEntity<PaymentBean>
        )
    }

    interface Presenter : BasePresenter<View> {
        fun getBurse()

        fun orderPay(
            payType: String,
            map: java.util.HashMap<String, String>
        )

        fun orderCart(
            payType: String,
            map: java.util.HashMap<String, String>
        )

        fun postBuyOrderNow(
            payType: String,
            map: java.util.HashMap<String, String>
        )
    }
}
