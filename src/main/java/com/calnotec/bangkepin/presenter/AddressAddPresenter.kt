/*
 * Sends four address requests through one ApiService built at construction: a city lookup, and
 * edit, add and delete calls. Each call runs on the io scheduler, delivers on the Android main
 * thread, records its Disposable in the inherited disposableList and reports failures to the
 * view's showError. The city lookup passes its map through RetrofitFactory.getParams, while the
 * three changing calls pass it through getRequestBody instead; all four also give the map to
 * getHandes.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.AddressAddContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import com.calnotec.basics.bean.ProvinceBean
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AddressAddPresenter : BasePresenterImpl<AddressAddContract.View>(),
    AddressAddContract.Presenter {
    /**
     * Created once per presenter and shared by all four requests.
     */
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getCity(params: HashMap<String, String>) {
        apiService.getCity(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<ProvinceBean>> {

                override fun onSubscribe(d: Disposable) {
                    // onSubscribe runs before onNext, so the Disposable is recorded before any
                    // result can reach the view.
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<ProvinceBean>) {
                    if (mView != null) {
                        // Only the data field is handed on, so the view gets the ProvinceBean and
                        // not the wrapper around it.
                        mView.getCity(baseEntity.data)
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

    override fun editAddress(params: HashMap<String, String>) {
        // Unlike getCity, the map travels through getRequestBody, the form shared by editAddress,
        // addAddress and deleteAddress.
        apiService.editAddress(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    if (mView != null) {
                        // The whole BaseEntity is passed on, so the view can read more than the
                        // data field of the reply.
                        mView.editAddress(baseEntity)
                    }
                }

                override fun onError(e: Throwable) {
                    // Any error from the call, whatever its cause, is forwarded unchanged to
                    // showError.
                    if (mView != null) {
                        mView.showError(e)
                    }
                }

                // Completion is ignored; all view updates happen in onNext or onError.
                override fun onComplete() {

                }
            })
    }

    override fun addAddress(params: HashMap<String, String>) {
        // addAddress follows the same body-based path as editAddress and differs only in the
        // ApiService call and the View callback it reaches.
        apiService.addAddress(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    if (mView != null) {
                        mView.addAddress(baseEntity)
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

    override fun deleteAddress(params: HashMap<String, String>) {
        // deleteAddress likewise sends its map as a request body and forwards the whole response
        // to the view.
        apiService.deleteAddress(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {

                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    if (mView != null) {
                        mView.deleteAddress(baseEntity)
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
