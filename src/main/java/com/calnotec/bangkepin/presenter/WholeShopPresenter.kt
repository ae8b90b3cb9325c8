/*
 * Requests one shop's detail with parameters supplied by the caller and hands it to
 * WholeShopContract.View. The request runs on the io scheduler and its callbacks arrive on the
 * main thread. The Disposable is added to disposableList from BasePresenterImpl, and success or
 * error reaches the view only while mView is non-null.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.WholeShopContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.WholeShopEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WholeShopPresenter : BasePresenterImpl<WholeShopContract.View>(),
    WholeShopContract.Presenter {
    /**
     * The service is created once, when the presenter is constructed, and reused for every detail
     * request.
     */
    private var apiService: ApiService = RetrofitFactory.createApiService()
    override fun getShopDetail(params: HashMap<String, String>) {
        apiService.getShopDetail(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<WholeShopEntity>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<WholeShopEntity>) {
                    if (mView != null) {
                        // Only the response's data field is forwarded, and the rest of the
                        // envelope is dropped here.
                        mView.getShopDetail(baseEntity.data)
                    }
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView.showError(e)
                    }
                }

                override fun onComplete() {}
            })
    }
}
