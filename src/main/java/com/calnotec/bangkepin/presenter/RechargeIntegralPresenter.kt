/*
 * Sends a points recharge request and passes the payment part of the reply to the view. The call
 * runs on the IO scheduler and the result is delivered on the Android main thread. Its
 * subscription is kept in the inherited disposableList. Errors go to the view's showError.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.RechargeIntegralContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.PaymentBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RechargeIntegralPresenter : BasePresenterImpl<RechargeIntegralContract.View>(), RechargeIntegralContract.Presenter {
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun rechargePoint(payType: String, params: HashMap<String, String>) {
        // The map is sent through getParams, not as a request body, and it also builds the
        // headers.
        apiService.rechargePoint(RetrofitFactory.getHandes(params),RetrofitFactory.getParams(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<PaymentBean>> {
                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(baseEntity: BaseEntity<PaymentBean>) {
                        // Only data.payment is passed on; payType is echoed back to the view and
                        // never sent.
                        mView?.rechargePoint(payType,baseEntity.data.payment)
                    }

                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }
                })
    }
}
