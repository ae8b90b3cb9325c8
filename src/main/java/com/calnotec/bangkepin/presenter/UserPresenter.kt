/*
 * Loads the current user's profile and a paged list of random goods from the API, and hands each
 * result to UserContract.View. Both methods build a parameter map and pass it through
 * RetrofitFactory.getHandes and getParams to form the headers and the parameters. The request runs
 * on the io scheduler and its callbacks arrive on the Android main thread. Each Disposable goes
 * into the inherited disposableList, and data or errors reach the view only while mView is
 * non-null.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.UserContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.UserBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserPresenter : BasePresenterImpl<UserContract.View>(), UserContract.Presenter {
    /**
     * One ApiService is created when the presenter is constructed, and both requests share it.
     */
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getUserDetail() {
        // The profile request adds no fields of its own, so headers and params are built from an
        // empty map.
        val map: MutableMap<String, String> = HashMap()
        apiService.getUserDetail(RetrofitFactory.getHandes(map), RetrofitFactory.getParams(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<UserBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<UserBean>) {
                    if (mView != null) {
                        mView.getUserDetail(baseEntity.data)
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

    override fun getRandGoodsList(page: Int) {
        val map: MutableMap<String, String> = HashMap()
        // The page number is sent as its decimal text, so page 3 becomes "3".
        map["page"] = page.toString() + ""
        apiService.getRandGoodsList(RetrofitFactory.getHandes(map), RetrofitFactory.getParams(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<GoodsBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<GoodsBean>) {
                    if (mView != null) {
                        // The requested page number goes back with the data, so the view learns
                        // which page the goods belong to.
                        mView.getRandGoodsList(page, baseEntity.data)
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
