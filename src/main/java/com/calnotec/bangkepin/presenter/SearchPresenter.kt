/*
 * Drives the search screen: it loads goods pages, the category list and top points from the
 * server, and reads, clears and adds local search history through the DAO session from
 * BaseApplication. Each method builds an RxJava chain that works on the io scheduler and returns
 * to the main thread, where it calls the matching mView method or showError. Every subscription
 * goes into disposableList from the base presenter. Callbacks use mView?., so a result that
 * arrives with no view attached is dropped.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.SearchContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.CategoryBean
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.PointsEntity
import com.calnotec.bangkepin.entity.SearchEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SearchPresenter : BasePresenterImpl<SearchContract.View>(), SearchContract.Presenter {
    /**
     * One ApiService is created with the presenter and shared by the three network methods.
     */
    private var apiService: ApiService = RetrofitFactory.createApiService()
    /**
     * page is not sent with the request: only params feeds the headers and body. page is handed
     * back unchanged to mView.getGoodsLists, so any paging value the server needs must travel
     * inside params.
     */
    override fun getGoodsLists(page: Int, params: HashMap<String, String>) {
        // Unlike the other requests here, this body comes from getRequestBody rather than
        // getParams. subscribeOn applies wherever it sits in the chain, so the call runs on io
        // while observeOn delivers the callbacks on the main thread.
        apiService.getGoodsLists(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<GoodsBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<GoodsBean>) {
                    mView?.getGoodsLists(page, baseEntity.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }


    override fun getSearchList() {
        // Wrapping the DAO read in Observable.create lets subscribeOn keep the database off the
        // main thread; the stored list is emitted once.
        Observable.create<MutableList<SearchEntity>> {
            val help = BaseApplication.getmDaoSessionHelp()
            it.onNext(help.searchEntityDao.searchList)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MutableList<SearchEntity>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onNext(t: MutableList<SearchEntity>) {
                    mView?.getSearchList(t)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }

    override fun deleteSearch() {
        Observable.create<Boolean> {
            val help = BaseApplication.getmDaoSessionHelp()
            // The clear finishes before true is emitted, so mView.deleteSearch runs only after the
            // history is gone. If clear throws, Observable.create routes the exception to onError.
            help.searchEntityDao.clear()
            it.onNext(true)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onNext(t: Boolean) {
                    mView?.deleteSearch()
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }

    override fun addSearchEntity(search: String) {
        // The entity is built on the calling thread from the raw text; only the save runs on io.
        val entity = SearchEntity(search)
        Observable.create<Long> {
            val help = BaseApplication.getmDaoSessionHelp()
            // The Long from savaEntity is emitted, but nothing below reads it, and this method
            // gives the view no callback.
            it.onNext(help.searchEntityDao.savaEntity(entity))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onNext(t: Long) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    override fun getcategoryList() {
        // The map is empty, so the request carries only what getHandes and getParams build from no
        // entries.
        val params = HashMap<String, String>()
        apiService.getcategoryList(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<CategoryBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<CategoryBean>) {
                    mView?.getcategoryList(baseEntity.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }

    override fun getTopPoints() {
        val params = HashMap<String, String>()
        apiService.getTopPoints(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<PointsEntity>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<PointsEntity>) {
                    mView?.getTopPoints(baseEntity.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }
}
