/*
 * Submits real-name data and fetches the user's info through one ApiService, then hands each reply
 * to the attached view. Both calls make their request on the io scheduler and deliver callbacks on
 * the Android main thread. Each Disposable is kept in the inherited disposableList, and callbacks
 * check mView so a detached view gets nothing.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.AuthenticationContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AuthenticationPresenter : BasePresenterImpl<AuthenticationContract.View>(),
    AuthenticationContract.Presenter {

    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun saveReal(params: HashMap<String, String>) {
        // The same params map goes to both getHandes and getRequestBody, so the submitted fields
        // travel as a request body; observeOn places onNext and onError on the main thread.
        apiService.saveReal(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                    // Tracks this request in the inherited disposableList with every other call
                    // the presenter starts.
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    if (mView != null) {
                        mView?.saveReal(baseEntity)
                    }
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView?.showError(e)
                        mView?.saveRealError()
                    }
                }
            })
    }

    override fun getUserInfo() {
        val map = hashMapOf<String, String>()
        // An empty map is passed, so the request carries only what getHandes and getParams add
        // themselves.
        apiService.getUserInfo(RetrofitFactory.getHandes(map), RetrofitFactory.getParams(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<UserInfoBean>> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<UserInfoBean>) {
                    // If mView is null the safe call skips the argument, so data!! is never
                    // evaluated; with a view attached, a reply without data throws
                    // NullPointerException.
                    mView?.getUserInfo(baseEntity.data!!)
                }

                // Failures here also end in saveRealError, as saveReal's do.
                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView?.showError(e)
                        mView?.saveRealError()
                    }
                }
            })
    }
}
