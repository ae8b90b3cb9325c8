/*
 * Loads the user's favorites, loads pages of goods and deletes favorites, each as one request on
 * the ApiService created when the presenter is built. All three follow the same path. They build a
 * string map and pass it to RetrofitFactory for headers and for parameters or a body. The call
 * runs on the io scheduler, and onNext or onError is delivered on the Android main thread. Each
 * subscription is added to disposableList, and a null mView makes the callbacks do nothing.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.FavoriteContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.FavoriteEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FavoritePresenter : BasePresenterImpl<FavoriteContract.View>(),
    FavoriteContract.Presenter {
    private var apiService: ApiService = RetrofitFactory.createApiService()
    /**
     * No caller values are sent, but the empty map still goes through getHandes and getParams. The
     * view receives only the response's data field.
     */
    override fun getCollectList() {
        val par = HashMap<String,String>()
        apiService.getCollectList(RetrofitFactory.getHandes(par),RetrofitFactory.getParams(par)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()
        ).subscribe(object : Observer<BaseEntity<FavoriteEntity>> {
            override fun onError(e: Throwable) {
                if (mView != null) {
                    mView.showError(e)
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposableList.addAll(d)
            }

            override fun onNext(baseEntity: BaseEntity<FavoriteEntity>) {
                if (mView != null) {
                    mView.getCollectList(baseEntity.data)
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * Unlike the other two calls, the map goes through getRequestBody rather than getParams. It
     * holds the page as text under "page", so page 2 gives page = "2". The view gets the same page
     * back with the data.
     */
    override fun getGoodsLists(page: Int) {
        val par = HashMap<String,String>().apply {
            put("page",""+page)
        }
        apiService.getGoodsLists(RetrofitFactory.getHandes(par), RetrofitFactory.getRequestBody(par)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()
        ).subscribe(object : Observer<BaseEntity<GoodsBean>> {
            override fun onError(e: Throwable) {
                if (mView != null) {
                    mView.showError(e)
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposableList.addAll(d)
            }

            override fun onNext(baseEntity: BaseEntity<GoodsBean>) {
                if (mView != null) {
                    mView.getGoodsLists(page,baseEntity.data)
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * The caller's map is forwarded unchanged, and the view receives the whole BaseEntity rather
     * than only its data field.
     */
    override fun deleteCollect(params: HashMap<String, String>) {
        apiService.deleteCollect(RetrofitFactory.getHandes(params),RetrofitFactory.getParams(params)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()
        ).subscribe(object : Observer<BaseEntity<String>> {
            override fun onError(e: Throwable) {
                if (mView != null) {
                    mView.showError(e)
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposableList.addAll(d)
            }

            override fun onNext(baseEntity: BaseEntity<String>) {
                if (mView != null) {
                    mView.deleteCollect(baseEntity)
                }
            }

            override fun onComplete() {}
        })
    }
}
