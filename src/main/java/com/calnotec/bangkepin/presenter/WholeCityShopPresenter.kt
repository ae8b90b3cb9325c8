/*
 * Loads a list of city-wide shops for the given parameters and passes that list to
 * WholeCityShopContract.View. The call runs on the io scheduler and its results arrive on the main
 * thread. Its Disposable joins disposableList from BasePresenterImpl, and data or errors reach the
 * view only while mView is non-null.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.WholeCityShopContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.WholeCityShopEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WholeCityShopPresenter : BasePresenterImpl<WholeCityShopContract.View>(),
    WholeCityShopContract.Presenter {
    /**
     * This field is public and reassignable, so code outside the presenter can replace the
     * ApiService that later calls use.
     */
    var apiService = RetrofitFactory.createApiService()

    override fun getCityShopList(params: HashMap<String, String>) {
        apiService.getCityShopList(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<ArrayList<WholeCityShopEntity>>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<ArrayList<WholeCityShopEntity>>) {
                    if (mView != null) {
                        // Only the data part of the response envelope is passed on to the view.
                        mView.getCityShopList(baseEntity.data)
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
