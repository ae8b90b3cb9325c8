/*
 * Loads user info from the server without any caller-supplied parameters. The data goes to
 * mView.getUserInfo, and any error goes to showError. The call runs on the io scheduler and
 * reports on the main thread, and its subscription is kept in disposableList. A result that
 * arrives while no view is attached is dropped by mView?.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.UserInfoContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserInfoPresenter : BasePresenterImpl<UserInfoContract.View>() ,UserInfoContract.Presenter {
    private var apiService: ApiService = RetrofitFactory.createApiService()
    override fun getUserInfo() {
        // The map stays empty, so the request holds only what getHandes and getParams build from
        // no entries; nothing here chooses which user is fetched.
        val params = HashMap<String, String>()

        apiService.getUserInfo(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<UserInfoBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<UserInfoBean>) {
                    // Only data is passed on; the rest of the BaseEntity envelope is not read
                    // here.
                    mView?.getUserInfo(baseEntity.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }


            })

    }

}
