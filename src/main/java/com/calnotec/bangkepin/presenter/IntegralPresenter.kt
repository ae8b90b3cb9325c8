/*
 * Serves the points screen with two independent requests: a summary from getTopPoints and a paged
 * detail list from getPointsDetaileList. Each result is forwarded to IntegralContract.View. Both
 * methods build a map and pass it to RetrofitFactory.getHandes and RetrofitFactory.getParams. They
 * run on the io scheduler and call back on the main thread. Subscriptions go into the inherited
 * disposableList, and any error reaches the view through showError.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.IntegralContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.PointsDetailEntity
import com.calnotec.bangkepin.entity.PointsEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class IntegralPresenter : BasePresenterImpl<IntegralContract.View>(), IntegralContract.Presenter {

    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getTopPoints() {
        val map = hashMapOf<String, String>()
        // Sends an empty map, so the request carries no caller-supplied fields.
        apiService.getTopPoints(RetrofitFactory.getHandes(map), RetrofitFactory.getParams(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<PointsEntity>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<PointsEntity>) {
                    // Drops the result when no view is attached, and passes only the data field
                    // otherwise.
                    mView?.let { it.getTopPoints(baseEntity.data) }
                }

                override fun onError(e: Throwable) {
                    mView?.let { it.showError(e) }
                }

                override fun onComplete() {}
            })
    }

    override fun getPointsDetaileList(page: Int) {
        val map = hashMapOf<String, String>()
        // As in IntegraListPresenter, the page goes under the key params as a string, so 4 becomes
        // "4".
        map.put("params",""+page)
        apiService.getPointsDetaileList(RetrofitFactory.getHandes(map),RetrofitFactory.getParams(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<ArrayList<PointsDetailEntity>>>{
                // There is nothing to do on completion, because the single response has already
                // been handled in onNext.
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<ArrayList<PointsDetailEntity>>) {
                    mView?.let {
                        // The captured page argument is returned with the data so the view can
                        // tell which page it received.
                        it.getPointsDetaileList(page,baseEntity.data)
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
