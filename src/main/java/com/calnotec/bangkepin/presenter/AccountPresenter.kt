/*
 * Fetches user info through ApiService and hands the response data to the view. The call runs on
 * the io scheduler and its callbacks on the Android main thread. Each subscription is added to the
 * inherited disposableList, and any error is passed to the view's showError.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.AccountContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AccountPresenter : BasePresenterImpl<AccountContract.View>(), AccountContract.Presenter {
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getUserInfo() {
        // The request carries no parameters of its own; the empty map is still given to both
        // RetrofitFactory.getHandes and getParams.
        val map = HashMap<String, String>()
        apiService.getUserInfo(RetrofitFactory.getHandes(map), RetrofitFactory.getParams(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<UserInfoBean>> {

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<UserInfoBean>) {
                    // Results that arrive while mView is null are dropped rather than delivered.
                    if (mView != null) {
                        mView.getUserInfo(baseEntity.data)
                    }
                }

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
