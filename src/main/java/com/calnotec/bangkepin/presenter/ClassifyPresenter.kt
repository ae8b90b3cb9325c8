/*
 * Fetches the category list for the classify screen and passes its data to the attached view. The
 * request is built from an empty map through RetrofitFactory helpers, runs on the io scheduler,
 * and reports on the main thread. Errors go to showError, and both callbacks skip the view when
 * mView is null.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.ClassifyContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.CategoryBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import com.calnotec.bangkepin.okhttp.RetrofitFactory.getHandes
import com.calnotec.bangkepin.okhttp.RetrofitFactory.getParams

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ClassifyPresenter : BasePresenterImpl<ClassifyContract.View>(),
    ClassifyContract.Presenter {
    private var apiService: ApiService

    init {
        apiService = RetrofitFactory.createApiService()
    }

    override fun getcategoryList() {
        // No filter is sent; the empty map is still passed through getHandes and getParams to
        // build the request.
        val params = HashMap<String, String>()
        apiService.getcategoryList(getHandes(params), getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<CategoryBean>> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is added to the inherited disposableList, the same way as
                    // in the other presenters.
                    disposableList.addAll(d)
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView!!.showError(e)
                    }
                }

                override fun onNext(baseEntity: BaseEntity<CategoryBean>) {
                    if (mView != null) {
                        // Only the CategoryBean payload is handed on, not the BaseEntity wrapper.
                        mView!!.getcategoryList(baseEntity.data)
                    }
                }

                override fun onComplete() {

                }

            })
    }
}
