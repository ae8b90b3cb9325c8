/*
 * Sends the binding form and requests city data through one ApiService, forwarding results to the
 * attached view. Both requests are made on the io scheduler, with callbacks on the main thread.
 * Each Disposable joins the inherited disposableList, and a missing view is skipped before it is
 * called.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.BindingContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import com.calnotec.basics.bean.ProvinceBean
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BindingPresenter : BasePresenterImpl<BindingContract.View>(), BindingContract.Presenter {

    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun bindInfo(params: HashMap<String, String>) {
        // params is used for both getHandes and getRequestBody, so the binding fields are sent as
        // a body.
        apiService.bindInfo(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    // The whole BaseEntity is passed on, leaving the view to read its status and
                    // data.
                    if (mView != null) {
                        mView?.bindInfo(baseEntity)
                    }
                }

                // Errors only reach showError; unlike the authentication presenter there is no
                // separate failure callback.
                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView?.showError(e)
                    }
                }
            })
    }

    override fun getCity(params: HashMap<String, String>) {
        // Unlike bindInfo, this lookup passes params through getParams instead of a request body.
        apiService.getCity(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<ProvinceBean>> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<ProvinceBean>) {
                    // The view receives the unwrapped ProvinceBean; when data is null and a view
                    // is attached, !! throws NullPointerException.
                    mView?.getCity(baseEntity.data!!)
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView?.showError(e)
                    }
                }
            })
    }
}
