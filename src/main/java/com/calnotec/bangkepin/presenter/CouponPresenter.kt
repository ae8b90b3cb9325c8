/*
 * Fetches one page of coupons and hands it to the attached view. The page number goes out as text
 * under the key "params", and the request runs on the io scheduler. The result or error comes back
 * on the Android main thread, and onNext passes the requested page along with the data so the view
 * knows which page arrived.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.CouponContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.CouponBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CouponPresenter : BasePresenterImpl<CouponContract.View>(),
    CouponContract.Presenter {
    private val apiService: ApiService = RetrofitFactory.createApiService()
    /**
     * Each call starts a new request and adds its subscription to disposableList from the base
     * class. Nothing reaches the view when mView is null. For page 3 the map holds params = "3".
     */
    override fun getCouponList(page: Int) {
        val par = HashMap<String, String>()
        par["params"] = page.toString() + ""
        apiService.getCouponList(RetrofitFactory.getHandes(par), RetrofitFactory.getParams(par)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()
        ).subscribe(object : Observer<BaseEntity<CouponBean>> {
            override fun onError(e: Throwable) {
                if (mView != null) {
                    mView.showError(e)
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposableList.addAll(d)
            }

            override fun onNext(baseEntity: BaseEntity<CouponBean>) {
                if (mView != null) {
                    mView.getCouponList(page, baseEntity.data)
                }
            }

            override fun onComplete() {}
        })
    }
}
