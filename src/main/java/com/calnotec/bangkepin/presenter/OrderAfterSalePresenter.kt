/*
 * Loads one page of refund records for an OrderAfterSaleContract view. The caller's params map
 * produces both the headers and the request parameters. The call runs on the io scheduler, and its
 * result returns on the main thread together with the page number the caller passed. The
 * Disposable is stored in the inherited disposableList.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.OrderAfterSaleContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.OrderAfterBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class OrderAfterSalePresenter : BasePresenterImpl<OrderAfterSaleContract.View>(), OrderAfterSaleContract.Presenter {
    private var apiService = RetrofitFactory.createApiService()

    /**
     * page is not written into params here, so the caller must put any paging value in the map
     * itself. page only labels the result handed to the view.
     */
    override fun getRefundLists(page: Int, params: HashMap<String, String>) {
        apiService
            .getRefundLists(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<OrderAfterBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<OrderAfterBean>) {
                    if (null != mView) {
                        mView!!.getRefundLists(page, baseEntity.data)
                    }
                }

                // A failed request reaches only showError; getRefundLists on the view is not
                // called for that page.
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
