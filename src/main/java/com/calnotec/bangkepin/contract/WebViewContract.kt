/*
 * Pairs an agreement request built from string parameters with a view callback that receives the
 * resulting AgreementBean.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.AgreementBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class WebViewContract {
    interface View : BaseView {
        fun getAgreement(agreementBean: AgreementBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getAgreement(params: java.util.HashMap<String, String>)
    }
}
