/*
 * Loads the home screen's recommendation block and its paged goods list, each with one Retrofit
 * call whose result goes to HomeContract.View. Each method builds its own request map and passes
 * it to RetrofitFactory.getHandes and RetrofitFactory.getRequestBody. The calls subscribe on the
 * io scheduler and observe on the main thread, so view callbacks run on the UI thread.
 * Subscriptions are added to the inherited disposableList, and errors go to showError.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.HomeContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.RecommendEnity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomePresenter : BasePresenterImpl<HomeContract.View>(), HomeContract.Presenter {

    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getRecommend() {
        val map = hashMapOf<String, String>()
        // The only request field is a fixed value under the key version, so changing it changes
        // what every getRecommend call sends.
        map.put("version", "202103181")
        apiService.getRecommend(RetrofitFactory.getHandes(map), RetrofitFactory.getRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<RecommendEnity>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<RecommendEnity>) {
                    // Only the data field of the response reaches the view, and only while mView
                    // is non-null.
                    mView?.let { it.getRecommend(baseEntity.data) }
                }

                override fun onError(e: Throwable) {
                    mView?.let { it.showError(e) }
                }

                override fun onComplete() {}
            })
    }

    override fun getGoodsLists(page: Int) {
        val map = hashMapOf<String, String>()
        // The page number travels as a string through concatenation, so page 3 becomes "3".
        map.put("page", "" + page)
        apiService.getGoodsLists(RetrofitFactory.getHandes(map), RetrofitFactory.getRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<GoodsBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<GoodsBean>) {
                    // page is captured from the method argument, so the view gets back the page it
                    // asked for alongside the GoodsBean data.
                    mView?.let { it.getGoodsLists(page, baseEntity.data) }
                }

                override fun onError(e: Throwable) {
                    // The view does not receive the failed page number, only the Throwable.
                    mView?.let { it.showError(e) }
                }

                override fun onComplete() {}
            })
    }
}
