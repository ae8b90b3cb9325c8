/*
 * Serves an order detail screen. orderDetail loads one order from a caller-built map, and
 * getGoodsLists loads a page of goods for a page number. Both run on the io scheduler, report on
 * the main thread, register their Disposable in the inherited disposableList, and pass failures to
 * showError. They differ in how the map is sent: orderDetail passes it through getParams, while
 * getGoodsLists uses getRequestBody.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.OrderDetailsContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.OrderDetailBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class OrderDetailsPresenter : BasePresenterImpl<OrderDetailsContract.View>(),
    OrderDetailsContract.Presenter {
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun orderDetail(params: HashMap<String, String>) {
        apiService
            .orderDetail(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<OrderDetailBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<OrderDetailBean>) {
                    if (null != mView) {
                        // Unwraps one level further than the other calls: the view receives only
                        // the order field of the response data, not the whole OrderDetailBean.
                        mView!!.orderDetail(baseEntity.data.order)
                    }
                }

                override fun onError(e: Throwable) {
                    if (null != mView) {
                        mView!!.showError(e)
                    }
                }

                override fun onComplete() {
                }
            })
    }

    override fun getGoodsLists(page: Int) {
        val map = HashMap<String, String>()
        // The page number is sent as its decimal text under the key "page", so page 3 becomes "3".
        // The same page value is handed back with the result.
        map["page"] = page.toString() + ""
        apiService
            .getGoodsLists(RetrofitFactory.getHandes(map), RetrofitFactory.getRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<GoodsBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<GoodsBean>) {
                    // With no braces, the null check guards only the next line.
                    if (null != mView)
                        mView!!.getGoodsLists(page, baseEntity.data)
                }

                override fun onError(e: Throwable) {
                    if (null != mView) {
                        mView!!.showError(e)
                    }
                }

                override fun onComplete() {

                }
            })

    }
}
