/*
 * Fetches the wallet summary with an empty parameter map and passes its data to the attached view.
 * The call is made on the io scheduler and reported on the main thread, its Disposable is added to
 * the inherited disposableList, and errors go to showError.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.BurseContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.BurseEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BursePresenter : BasePresenterImpl<BurseContract.View>(), BurseContract.Presenter {

    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getBurse() {
        // No caller input: the map stays empty, so the request has only what getHandes and
        // getParams add.
        val map = hashMapOf<String, String>()
        apiService.getBurse(RetrofitFactory.getHandes(map), RetrofitFactory.getParams(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<BurseEntity>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<BurseEntity>) {
                    if (mView != null) {
                        // data is passed without !!, so the view's getBurse can receive null when
                        // the reply has no data.
                        mView?.getBurse(baseEntity.data)
                    }
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView?.showError(e)
                    }
                }

                override fun onComplete() {}
            })
    }
}
