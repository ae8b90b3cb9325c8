/*
 * Backs the order-submission screen by fetching the cart order, a buy-now order, the address list
 * and the user info, each through the same apiService. Every method sends one request on the io
 * scheduler and observes it on the main thread. It stores the Disposable in the inherited
 * disposableList and passes the data field of the response to the view method of the same name.
 * All failures go to the view's showError. Nothing is retried or cached, so each call issues a
 * fresh request and callers may run them in any order or concurrently.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.OrderSubmitContract
import com.calnotec.bangkepin.entity.AddressBean
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.BuyGoodsBean
import com.calnotec.bangkepin.entity.CartBean
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 提交订单
 */
class OrderSubmitPresenter constructor() : BasePresenterImpl<OrderSubmitContract.View>(), OrderSubmitContract.Presenter {

    /**
     * A single service instance serves all four requests made by this presenter.
     */
    private val apiService = RetrofitFactory.createApiService()

    /**
     * Loads the items for an order placed from the cart; the params map is passed both to
     * getHandes and to getParams.
     */
    override fun getOrderCart(params: HashMap<String, String>) {
        apiService.getOrderCart(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<CartBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onNext(baseEntity: BaseEntity<CartBean>) {
                        if (null != mView) {
                            mView?.run {
                                // With the view as run's receiver, this calls the view's
                                // getOrderCart with the CartBean, not this presenter's method of
                                // the same name.
                                getOrderCart(baseEntity.data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }
                })
    }

    /**
     * Builds the order for a direct purchase; the result arrives as a BuyGoodsBean through the
     * view's buyOrderNow.
     */
    override fun buyOrderNow(params: HashMap<String, String>) {
        apiService.buyOrderNow(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<BuyGoodsBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onNext(baseEntity: BaseEntity<BuyGoodsBean>) {
                        if (null != mView) {
                            mView?.run {
                                buyOrderNow(baseEntity.data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }
                })
    }

    /**
     * Fetches the address list; the view receives the AddressBean taken from the response's data
     * field.
     */
    override fun getAddressList(params: HashMap<String, String>) {
        apiService.getAddressList(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<AddressBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onNext(baseEntity: BaseEntity<AddressBean>) {
                        if (null != mView) {
                            mView?.run {
                                getAddressList(baseEntity.data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }
                })
    }

    /**
     * Takes no arguments: both RetrofitFactory helpers get the same empty map, so only what they
     * add themselves goes with the request.
     */
    override fun getUserInfo() {
        val params = HashMap<String, String>()
        apiService.getUserInfo(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<UserInfoBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onNext(baseEntity: BaseEntity<UserInfoBean>) {
                        if (null != mView) {
                            mView?.run {
                                getUserInfo(baseEntity.data)
                            }
                        }
                    }

                    // This failure reaches the same showError as the other three requests, so the
                    // view can tell which request failed only from the Throwable itself.
                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }
                })
    }
}
