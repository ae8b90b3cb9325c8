package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.PayResultContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

/**
 * 支付结果
 */
class PayResultPresenter constructor() : BasePresenterImpl<PayResultContract.View>(), PayResultContract.Presenter {
}
