/*
 * Fetches and deletes history records through the Retrofit ApiService and hands the results to the
 * attached HistoryContract.View. Each method passes the caller's parameter map to
 * RetrofitFactory.getHandes and RetrofitFactory.getParams. The request runs on the io scheduler,
 * and its callbacks are delivered on the Android main thread. The subscription is registered in
 * the inherited disposableList. Both success paths forward the response to the view, and both
 * failure paths go to showError.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.HistoryContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.HistoryEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

class HistoryPresenter : BasePresenterImpl<HistoryContract.View>(), HistoryContract.Presenter {

    /**
     * One ApiService is created per presenter instance when the presenter is constructed, and both
     * requests reuse it.
     */
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getHistoryList(params: HashMap<String, String>) {
        apiService.getHistoryList(RetrofitFactory.getHandes(params),
            RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<ArrayList<HistoryEntity>>> {
                override fun onSubscribe(d: Disposable) {
                    // Registers the subscription in the disposableList inherited from
                    // BasePresenterImpl, which is the only place this class keeps it.
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<ArrayList<HistoryEntity>>) {
                    // mView is nullable, so a response that arrives while no view is attached is
                    // dropped instead of dereferencing null. Only the data field of the envelope
                    // is passed on.
                    mView?.let { it.getHistoryList(baseEntity.data) }
                }

                override fun onError(e: Throwable) {
                    mView?.let { it.showError(e) }
                }

                override fun onComplete() {}
            })
    }

    override fun deleteHistory(params: HashMap<String, String>) {
        apiService.deleteHistory(RetrofitFactory.getHandes(params),
            RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    // Unlike getHistoryList, this hands the whole BaseEntity envelope to the view
                    // rather than only its data field.
                    mView?.let { it.deleteHistory(baseEntity) }
                }

                override fun onError(e: Throwable) {
                    mView?.let { it.showError(e) }
                }

                override fun onComplete() {}
            })
    }
}
