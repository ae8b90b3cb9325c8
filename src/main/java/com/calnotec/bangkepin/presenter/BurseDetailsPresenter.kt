/*
 * Loads one page of balance records and passes it to the view together with its page number. The
 * request runs on the io scheduler with results on the main thread, and its Disposable goes into
 * the inherited disposableList.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.BurseDetailsContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.BurseDetailsBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BurseDetailsPresenter : BasePresenterImpl<BurseDetailsContract.View>(),
    BurseDetailsContract.Presenter {

    var apiService = RetrofitFactory.createApiService()

    /**
     * page is not put into params here; it is only handed back with the result so the view knows
     * which page a reply answers.
     */
    override fun getBalanceList(page: Int, params: HashMap<String, String>) {
        apiService.getBalanceList(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<BurseDetailsBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<BurseDetailsBean>) {
                    // data!! throws when the reply has no data and a view is attached.
                    mView?.getBalanceList(page, baseEntity.data!!)
                }

                override fun onError(e: Throwable) {
                    if (mView != null) mView?.showError(e)
                }

                override fun onComplete() {}

            })
    }
}
