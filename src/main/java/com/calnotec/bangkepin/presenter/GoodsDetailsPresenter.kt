/*
 * Drives a goods detail screen: fetching one item's details, adding it to the cart, adding or
 * removing it from favorites, and reading the user's info and points. Each request sends a string
 * map through RetrofitFactory for headers and for parameters or a request body. It runs on the io
 * scheduler, answers on the Android main thread and registers its subscription in disposableList.
 * The view-facing methods skip the view when mView is null. getTopPoints never touches the view;
 * it writes its result to SharePreferHelper, so values read back from there change only after it
 * succeeds.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.GoodsDetailsContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.CartNumEntity
import com.calnotec.bangkepin.entity.GoodsDetailBean
import com.calnotec.bangkepin.entity.PointsEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import com.calnotec.bangkepin.uilts.SharePreferHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class GoodsDetailsPresenter : BasePresenterImpl<GoodsDetailsContract.View>(),
    GoodsDetailsContract.Presenter {
    /**
     * This is a public var, unlike the private field in the other presenters here, so code outside
     * this class can read or replace the service used by later calls.
     */
    var apiService: ApiService = RetrofitFactory.createApiService()

    /**
     * The item is identified only by goods_id. Errors go to getGoodsDetailError with just the
     * exception's message, which may be null, instead of to showError like the other calls here.
     */
    override fun getGoodsDetail(goodsId: String) {
        val par = HashMap<String,String>()
        par["goods_id"] = goodsId
        apiService.getGoodsDetail(RetrofitFactory.getHandes(par),RetrofitFactory.getParams(par)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()
        ).subscribe(object : Observer<BaseEntity<GoodsDetailBean>> {
            override fun onError(e: Throwable) {
                if (mView != null) {
                    mView.getGoodsDetailError(e.message)
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposableList.addAll(d)
            }

            override fun onNext(baseEntity: BaseEntity<GoodsDetailBean>) {
                if (mView != null) {
                    mView.getGoodsDetail(baseEntity.data)
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * The caller's map is sent through getRequestBody rather than getParams. The view gets the
     * whole BaseEntity carrying the CartNumEntity, not only its data field.
     */
    override fun addCart(params: Map<String, String>) {
        apiService.addCart(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()
        ).subscribe(object : Observer<BaseEntity<CartNumEntity>> {
            override fun onError(e: Throwable) {
                if (mView != null) {
                    mView.showError(e)
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposableList.addAll(d)
            }

            override fun onNext(baseEntity: BaseEntity<CartNumEntity>) {
                if (mView != null) {
                    mView.addCart(baseEntity)
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * The caller's map goes out through getParams, and the view gets the whole BaseEntity of
     * String rather than only its data.
     */
    override fun addGoodsCollect(params: Map<String, String>) {
        apiService.addGoodsCollect(RetrofitFactory.getHandes(params),RetrofitFactory.getParams(params)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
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
                    mView.addGoodsCollect(baseEntity)
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * Mirrors addGoodsCollect against the delete endpoint, and the result goes to
     * deleteGoodsCollect on the view.
     */
    override fun deleteGoodsCollect(params: Map<String, String>) {
        apiService.deleteGoodsCollect(RetrofitFactory.getHandes(params),RetrofitFactory.getParams(params)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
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
                    mView.deleteGoodsCollect(baseEntity)
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * Sends an empty map and passes the view only the UserInfoBean taken from data.
     */
    override fun getUserInfo() {
        val par = HashMap<String,String>()
        apiService.getUserInfo(RetrofitFactory.getHandes(par),RetrofitFactory.getParams(par)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()
        ).subscribe(object : Observer<BaseEntity<UserInfoBean>> {
            override fun onError(e: Throwable) {
                if (mView != null) {
                    mView.showError(e)
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposableList.add(d)
            }

            override fun onNext(baseEntity: BaseEntity<UserInfoBean>) {
                if (mView != null) {
                    mView.getUserInfo(baseEntity.data)
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * The result is stored through SharePreferHelper rather than shown. No mView check is made
     * because the view is never used.
     */
    override fun getTopPoints() {
        val par = HashMap<String,String>()
        apiService.getTopPoints(RetrofitFactory.getHandes(par),RetrofitFactory.getParams(par)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()
        ).subscribe(object : Observer<BaseEntity<PointsEntity>> {
            override fun onError(e: Throwable) {
                // failures are silently ignored; stored values stay as they were
            }

            override fun onSubscribe(d: Disposable) {
                disposableList.addAll(d)
            }

            override fun onNext(baseEntity: BaseEntity<PointsEntity>) {
                val entity = baseEntity.data
                // The ratio is stored as the Double's text, so "5" is saved as "5.0"; with no
                // discount_ratio the stored ratio stays as it was.
                entity.discount_ratio?.let { SharePreferHelper.setRatio(it.toDouble().toString()) }
                // The point is stored whether or not discount_ratio was present, so a response
                // without a ratio leaves a new point beside the previously stored ratio.
                SharePreferHelper.setPoint(entity.point)
            }

            override fun onComplete() {}
        })
    }
}
