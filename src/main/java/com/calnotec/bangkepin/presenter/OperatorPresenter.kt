/*
 * Requests commission data for an OperatorContract view, with no caller-supplied parameters. The
 * call runs on the io scheduler and its result is delivered on the main thread. Its Disposable
 * joins the inherited disposableList. When mView is null, the result or error is silently dropped.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.OperatorContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.CommissionEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class OperatorPresenter : BasePresenterImpl<OperatorContract.View>(), OperatorContract.Presenter {
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getCommission() {
        // Nothing is put in this map, so the request carries no caller values in its headers or
        // parameters.
        val map = HashMap<String, String>()
        apiService
                .getCommission(RetrofitFactory.getHandes(map), RetrofitFactory.getParams(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<CommissionEntity>> {
                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onNext(baseEntity: BaseEntity<CommissionEntity>) {
                        if (null != mView) {
                            // Only the data field of the response reaches the view; the other
                            // fields of BaseEntity are not passed on.
                            mView!!.getCommission(baseEntity.data)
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
}
