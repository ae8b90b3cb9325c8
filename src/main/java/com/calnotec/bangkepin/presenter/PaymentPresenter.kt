/*
 * Runs the payment screen's network requests: burse data, a cart order, a buy-now order and paying
 * an order. Each method builds headers and parameters from one map through RetrofitFactory and
 * runs the call on the IO scheduler. Results come back on the Android main thread. Every
 * subscription is kept in the inherited disposableList, and each response or error goes to the
 * attached view, if any.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.PaymentContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.BurseEntity
import com.calnotec.bangkepin.entity.PaymentBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PaymentPresenter : BasePresenterImpl<PaymentContract.View>(), PaymentContract.Presenter {
    /**
     * Built once per presenter and shared by all four requests.
     */
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getBurse() {
        // The map stays empty, so getHandes and getParams get no caller input here.
        val apiParams = HashMap<String,String>()
        // Only the data part of the response reaches the view, not the whole BaseEntity.
        apiService.getBurse(RetrofitFactory.getHandes(apiParams),RetrofitFactory.getParams(apiParams))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<BurseEntity>> {
                    override fun onSubscribe(d: Disposable) {
                        // Storing each Disposable in the inherited list lets the base presenter
                        // dispose of in-flight requests together.
                        disposableList.addAll(d)
                    }

                    // Completion needs no handling; results and failures arrive through onNext and
                    // onError.
                    override fun onComplete() {

                    }

                    override fun onNext(baseEntity: BaseEntity<BurseEntity>) {
                        // mView is nullable, so a response that arrives after the view is detached
                        // is dropped.
                        mView?.getBurse(baseEntity.data)
                    }

                    override fun onError(e: Throwable) {
                        // Any request or parsing failure is passed to the view as is, with no
                        // retry.
                        mView?.showError(e)
                    }
                })
    }

    /**
     * payType is never sent to the server; it only travels back to the view with the full
     * response.
     */
    override fun orderCart(payType: String, params: HashMap<String, String>) {
        // The parameters go as a request body through getRequestBody, unlike getBurse, while the
        // same map also feeds the headers.
        apiService.orderCart(RetrofitFactory.getHandes(params),RetrofitFactory.getRequestBody(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<PaymentBean>> {
                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(baseEntity: BaseEntity<PaymentBean>) {
                        mView?.orderCart(payType,baseEntity)
                    }

                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }
                })
    }

    override fun postBuyOrderNow(payType: String, params: HashMap<String, String>) {
        // Follows the same request shape as orderCart, but the result is routed to postBuyOrderNow
        // on the view.
        apiService.postBuyOrderNow(RetrofitFactory.getHandes(params),RetrofitFactory.getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<PaymentBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onComplete() {

                }

                override fun onNext(baseEntity: BaseEntity<PaymentBean>) {
                    mView?.postBuyOrderNow(payType,baseEntity)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }
            })
    }

    override fun orderPay(payType: String, params: HashMap<String, String>) {
        // The result is routed to the view's orderPay together with the caller's payType.
        apiService.orderPay(RetrofitFactory.getHandes(params),RetrofitFactory.getRequestBody(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<PaymentBean>> {
                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(baseEntity: BaseEntity<PaymentBean>) {
                        mView?.orderPay(payType,baseEntity)
                    }

                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }
                })
    }
}
