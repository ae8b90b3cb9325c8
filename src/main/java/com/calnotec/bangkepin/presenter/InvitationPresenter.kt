/*
 * Fetches poster data with a single Retrofit call and passes it to InvitationContract.View. An
 * empty map goes through RetrofitFactory.getHandes and RetrofitFactory.getParams. The request runs
 * on the io scheduler, and the result is delivered on the main thread.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.InvitationContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.PosterBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class InvitationPresenter : BasePresenterImpl<InvitationContract.View>(), InvitationContract.Presenter {

    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getUserPoster() {
        val map = hashMapOf<String, String>()
        apiService.getUserPoster(RetrofitFactory.getHandes(map),RetrofitFactory.getParams(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<PosterBean>> {
                override fun onSubscribe(d: Disposable) {
                    // Tracked in the inherited disposableList, like every request in these
                    // presenters.
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<PosterBean>) {
                    // A null mView drops the result, and only the data field of the envelope
                    // reaches the view.
                    mView?.let { it.getUserPoster(baseEntity.data) }
                }

                override fun onError(e: Throwable) {
                    // Failures go to showError unchanged, with no retry.
                    mView?.let { it.showError(e) }
                }

                override fun onComplete() {}
            })
    }
}
