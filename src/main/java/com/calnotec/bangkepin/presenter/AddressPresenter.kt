/*
 * Loads the address list through ApiService, running the request on the io scheduler and the
 * callbacks on the Android main thread. The Disposable is kept in the inherited disposableList,
 * the response's data goes to the view and errors go to showError. Nothing is delivered while
 * mView is null.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.AddressContract
import com.calnotec.bangkepin.entity.AddressBean
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AddressPresenter : BasePresenterImpl<AddressContract.View>(), AddressContract.Presenter {
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getAddressList(params: HashMap<String, String>) {
        // The same parameter map feeds both RetrofitFactory.getHandes and getParams.
        apiService.getAddressList(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<AddressBean>> {

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<AddressBean>) {
                    if (mView != null) {
                        // The view gets a single AddressBean, the data field of the reply, rather
                        // than a list.
                        mView.getAddressList(baseEntity.data)
                    }
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView.showError(e)
                    }
                }

                override fun onComplete() {

                }
            })
    }
}
