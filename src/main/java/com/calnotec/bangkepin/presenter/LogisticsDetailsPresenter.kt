/*
 * Loads the tracking info and the details of an order for the logistics details screen. Each
 * method sends the caller's map as headers and parameters through RetrofitFactory, runs the call
 * on the io scheduler and delivers on the main thread to the attached view. Any failure goes to
 * showError. The two calls are independent, so their replies can reach the view in either order.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.LogisticsDetailsContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.ExpressBean
import com.calnotec.bangkepin.entity.OrderDetailBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LogisticsDetailsPresenter : BasePresenterImpl<LogisticsDetailsContract.View>(), LogisticsDetailsContract.Presenter {

    private var apiService = RetrofitFactory.createApiService()

    override fun orderExpress(params: java.util.HashMap<String, String>) {
        apiService.orderExpress(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<ExpressBean>> {
                override fun onSubscribe(d: Disposable) {
                    // Kept in disposableList with this presenter's other subscriptions; onComplete
                    // does nothing because the single reply is handled in onNext.
                    disposableList.addAll(d)
                }

                override fun onNext(t: BaseEntity<ExpressBean>) {
                    mView?.orderExpress(t.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }

    override fun orderDetail(params: java.util.HashMap<String, String>) {
        apiService.orderDetail(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<OrderDetailBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(t: BaseEntity<OrderDetailBean>) {
                    // Only the order field inside the reply's data reaches the view; t.data itself
                    // is not passed on.
                    mView?.orderDetail(t.data.order)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }

}
