/*
 * Requests one page of the points detail list and passes it, with the page number, to
 * IntegralListContract.View. The request map goes through RetrofitFactory.getHandes and
 * RetrofitFactory.getParams. The call runs on the io scheduler, results arrive on the main thread,
 * and the subscription is kept in the inherited disposableList.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.IntegralListContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.IntegralDeatilEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class IntegraListPresenter : BasePresenterImpl<IntegralListContract.View>(),IntegralListContract.Presenter {

    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getPointList(page : Int) {
        val map = hashMapOf<String, String>()
        // The page number is stored as a string under the key params, not page, so page 1 becomes
        // "1".
        map.put("params",""+page)
        apiService.getPointList(RetrofitFactory.getHandes(map),RetrofitFactory.getParams(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<ArrayList<IntegralDeatilEntity>>>{
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<ArrayList<IntegralDeatilEntity>>) {
                    // Skipped when mView is null. Otherwise the captured page is echoed back with
                    // the list.
                    mView?.let {
                        it.getPointList(page,baseEntity.data)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.let {
                        it.showError(e)
                    }
                }

            })
    }
}
