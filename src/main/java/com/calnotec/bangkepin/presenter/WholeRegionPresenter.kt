/*
 * Drives a region screen with three requests: the region's detail, a paged list of its entries,
 * and unsetting the region. Each method passes the caller's params map to
 * RetrofitFactory.getHandes and getParams. It runs the request on the io scheduler, observes the
 * result on the main thread and stores its Disposable in the inherited disposableList. A response
 * goes to the matching WholeRegionContract.View method and any failure goes to showError, both
 * only while mView is non-null. The three methods share only apiService and the base class state.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.WholeRegionContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.WholeDetailEntity
import com.calnotec.bangkepin.entity.WholeRegionDetailEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WholeRegionPresenter : BasePresenterImpl<WholeRegionContract.View>(),
    WholeRegionContract.Presenter {
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getWholeDetail(params: HashMap<String, String>) {
        apiService.getWholeDetail(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<WholeRegionDetailEntity>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<WholeRegionDetailEntity>) {
                    if (mView != null) {
                        mView.getWholeDetail(baseEntity.data)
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

    /**
     * The page argument is never added to params and is only handed back to the view with the
     * list, so the caller must put any paging fields into params itself.
     */
    override fun getWholeDetailList(page: Int, params: HashMap<String, String>) {
        apiService.getWholeDetailList(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<ArrayList<WholeDetailEntity>>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<ArrayList<WholeDetailEntity>>) {
                    if (mView != null) {
                        // The view receives the page given to this call, not a value read from
                        // params or the response, so both must be kept in step by the caller.
                        mView.getWholeDetailList(page, baseEntity.data)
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

    override fun unsetRegion(params: HashMap<String, String>) {
        apiService.unsetRegion(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    if (mView != null) {
                        // Unlike the other two handlers, this one passes the whole BaseEntity
                        // rather than its data, so the view sees the full response envelope for
                        // this action.
                        mView.unsetRegion(baseEntity)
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
