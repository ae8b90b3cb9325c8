/*
 * Fetches agreement content with parameters supplied by the caller and delivers it to
 * WebViewContract.View. The request runs on the io scheduler and its callbacks arrive on the main
 * thread. The Disposable is kept in the inherited disposableList, and the payload or the error
 * reaches the view only when mView is non-null.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.WebViewContract
import com.calnotec.bangkepin.entity.AgreementBean
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WebViewPresenter : BasePresenterImpl<WebViewContract.View>(), WebViewContract.Presenter {
    private var apiService = RetrofitFactory.createApiService()

    /**
     * The same params map feeds both the header builder and the parameter builder, so the caller
     * decides every field that is sent.
     */
    override fun getAgreement(params: HashMap<String, String>) {
        apiService.getAgreement(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<AgreementBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onNext(baseEntity: BaseEntity<AgreementBean>) {
                    if (mView != null) {
                        mView.getAgreement(baseEntity.data)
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
