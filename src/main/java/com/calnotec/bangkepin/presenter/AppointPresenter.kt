/*
 * Searches users and sets a region through ApiService, both with the same pattern: the request
 * runs on the io scheduler, callbacks run on the Android main thread, the Disposable is kept in
 * the inherited disposableList and errors go to the view's showError. The two differ in what
 * reaches the view: the search hands over the list from the reply, while the region call only
 * signals that a reply came.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.AppointContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.WholeUserEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AppointPresenter : BasePresenterImpl<AppointContract.View>(), AppointContract.Presenter {
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun searchUser(params: HashMap<String, String>) {
        // The parameter map is given to both RetrofitFactory.getHandes and getParams; setRegion
        // builds its request the same way.
        apiService.searchUser(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<ArrayList<WholeUserEntity>>> {

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<ArrayList<WholeUserEntity>>) {
                    if (mView != null) {
                        // The list is the data field of the reply and is passed on as is, without
                        // filtering.
                        mView.searchUser(baseEntity.data)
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

    override fun setRegion(params: HashMap<String, String>) {
        apiService.setRegion(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    if (mView != null) {
                        // The reply body is not forwarded; the view learns only that a response
                        // arrived, whatever its content.
                        mView.setRegion()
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
