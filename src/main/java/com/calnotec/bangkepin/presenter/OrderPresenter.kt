/*
 * Drives an order list screen: it loads pages of orders and sends orderCancel and orderReceipt
 * requests, each built from a caller-supplied map. Every call runs on the io scheduler, delivers
 * on the main thread, adds its Disposable to the inherited disposableList, and sends failures to
 * showError. List results carry the caller's page number. Cancel and receipt hand the whole
 * BaseEntity<String> to the view rather than just its data.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.OrderContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.OrderBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class OrderPresenter : BasePresenterImpl<OrderContract.View>(), OrderContract.Presenter {
    private var apiService = RetrofitFactory.createApiService()

    /**
     * The list query sends params through getParams, while orderCancel and orderReceipt send
     * theirs through getRequestBody.
     */
    override fun getOrderLists(page: Int, params: HashMap<String, String>) {
        apiService
            .getOrderLists(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<OrderBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<OrderBean>) {
                    if (null != mView) {
                        // page is echoed back so the view can match the returned OrderBean to the
                        // page it asked for.
                        mView!!.getOrderLists(page, baseEntity.data)
                    }
                }

                override fun onError(e: Throwable) {
                    if (null != mView) {
                        mView!!.showError(e)
                    }
                }

                override fun onComplete() {
                }
            })
    }

    override fun orderCancel(params: HashMap<String, String>) {
        apiService
            .orderCancel(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    if (null != mView) {
                        // The full BaseEntity is passed on, so the view gets every field of the
                        // response, not only its String data.
                        mView!!.orderCancel(baseEntity)
                    }
                }

                override fun onError(e: Throwable) {
                    if (null != mView) {
                        mView!!.showError(e)
                    }
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Follows the same steps as orderCancel; only the endpoint and the view callback differ.
     */
    override fun orderReceipt(params: HashMap<String, String>) {
        apiService
            .orderReceipt(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    if (null != mView) {
                        mView!!.orderReceipt(baseEntity)
                    }
                }

                // A failed request reaches only showError; the view's orderReceipt is not called.
                override fun onError(e: Throwable) {
                    if (null != mView) {
                        mView!!.showError(e)
                    }
                }

                override fun onComplete() {
                }
            })
    }
}
