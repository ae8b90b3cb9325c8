/*
 * Loads one city task's details from the API and hands them to the attached view. The request runs
 * on an IO thread and its result arrives on the Android main thread. The subscription is kept in
 * the inherited disposableList, and both the result and any error are dropped when mView is null.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.WholeTaskContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.WholeTaskBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WholeTaskPresenter : BasePresenterImpl<WholeTaskContract.View>(), WholeTaskContract.Presenter {

    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getCityTaskDetail(params: HashMap<String, String>) {
        // The same params map goes through both RetrofitFactory.getHandes and
        // RetrofitFactory.getParams to form the two request arguments.
        apiService.getCityTaskDetail(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<WholeTaskBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<WholeTaskBean>) {
                    if (mView != null) {
                        mView.getCityTaskDetail(baseEntity.data)
                    }
                }

                // This is the only failure path: the error reaches the view through showError and
                // the request is not retried.
                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView.showError(e)
                    }
                }

                override fun onComplete() {
                }
            })
    }
}
