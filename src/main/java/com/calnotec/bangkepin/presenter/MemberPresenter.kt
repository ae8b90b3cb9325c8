/*
 * Loads the VIP list and the user's profile for the member screen. Each method builds an empty
 * parameter map and turns it into headers and parameters through RetrofitFactory. It runs the call
 * on the io scheduler and reports on the main thread to the attached view, or passes failures to
 * showError.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.MemberContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.entity.VIPBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MemberPresenter : BasePresenterImpl<MemberContract.View>(), MemberContract.Presenter {

    private var apiService = RetrofitFactory.createApiService()

    override fun getViplist() {
        val params = HashMap<String, String>()
        apiService.getViplist(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<VIPBean>> {
                override fun onSubscribe(d: Disposable) {
                    // The single subscription is added with add, where the other presenters call
                    // addAll with one item; either way it ends up in disposableList.
                    disposableList.add(d)
                }

                override fun onNext(t: BaseEntity<VIPBean>) {
                    mView?.getViplist(t.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }

    override fun getUserInfo() {
        val params = HashMap<String, String>()
        apiService.getUserInfo(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<UserInfoBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onNext(t: BaseEntity<UserInfoBean>) {
                    // Only the data part is forwarded; if no view is attached when the reply
                    // arrives, the result is dropped.
                    mView?.getUserInfo(t.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })

    }

}
