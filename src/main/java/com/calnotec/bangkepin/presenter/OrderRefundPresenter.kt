/*
 * Drives the refund-application screen: each method builds a request from the caller's parameter
 * map and runs it through apiService or fileServie off the main thread. It then hands the result
 * to the attached view on the main thread. Every subscription is stored in the inherited
 * disposableList. Every failure goes to the view's showError, so the view decides how errors
 * surface. No method returns a value or keeps state beyond the two services, so calls can come in
 * any order and may overlap.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.OrderRefundContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.LoadPicEntity
import com.calnotec.bangkepin.entity.RefundBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.ToastUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 申请退款
 */
class OrderRefundPresenter constructor() : BasePresenterImpl<OrderRefundContract.View>(), OrderRefundContract.Presenter {

    /**
     * Both services are created once per presenter instance; fileServie is used only by uploadPic
     * for multipart posts.
     */
    private val apiService = RetrofitFactory.createApiService()
    private val fileServie = RetrofitFactory.createFileServie()

    /**
     * Loads refund details; the same map is passed to both RetrofitFactory helpers, while
     * uploadPic gives getHandes an empty map instead.
     */
    override fun getRefundApply(params: HashMap<String, String>) {
        // subscribeOn takes effect wherever it sits in the chain, so the request runs on the io
        // scheduler while observeOn moves every callback to the main thread.
        apiService.getRefundApply(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<RefundBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Keeps the subscription in the base class's disposableList so it can be
                        // disposed together with the others.
                        disposableList.addAll(d)
                    }

                    override fun onNext(baseEntity: BaseEntity<RefundBean>) {
                        if (null != mView) {
                            // Inside run the view is the receiver, so getRefundApply here resolves
                            // to the view's callback taking the RefundBean, not a recursive call
                            // into this presenter.
                            mView?.run {
                                getRefundApply(baseEntity.data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }
                })
    }

    /**
     * Cancels an order; unlike getRefundApply the params go through getRequestBody. The view
     * receives the whole BaseEntity rather than only its data, so it can read the response wrapper
     * itself.
     */
    override fun orderCancel(params: HashMap<String, String>) {
        apiService.orderCancel(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onNext(baseEntity: BaseEntity<String>) {
                        mView?.orderCancel(baseEntity)
                    }

                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }
                })
    }

    /**
     * Submits the refund request; like orderCancel it packs params with getRequestBody and
     * forwards the whole BaseEntity to the view.
     */
    override fun postRefundApply(params: HashMap<String, String>) {
        apiService.postRefundApply(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onNext(baseEntity: BaseEntity<String>) {
                        mView?.postRefundApply(baseEntity)
                    }

                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }
                })
    }

    /**
     * filePath is never sent; it is only handed back to the view with the result, so the caller
     * can match the returned LoadPicEntity to the image it chose.
     */
    override fun uploadPic(filePath: String, file: File) {
        val requestBodyMap: MutableMap<String, RequestBody> = HashMap()
        // The token is read from SharePreferHelper at call time, so the value current at upload is
        // the one sent.
        requestBodyMap["token"] = RequestBody.create(MediaType.parse("multipart/form-data"), SharePreferHelper.getToken())
        requestBodyMap["wxapp_id"] = RequestBody.create(MediaType.parse("multipart/form-data"), "10001")
        // The key carries the multipart field name and the file name of the part
        requestBodyMap["iFile\"; filename=\"" + file.getName()] = RequestBody.create(MediaType.parse("image/png"), file)
        // getHandes gets an empty map here because every field of this request travels in the
        // multipart parts instead.
        fileServie.uploadPic(RetrofitFactory.getHandes(HashMap()), requestBodyMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<LoadPicEntity>> {
                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {
                        mView?.showError(e)
                    }

                    override fun onNext(baseEntity: BaseEntity<LoadPicEntity>) {
                        // The success toast shows whenever a response arrives, whether or not a
                        // view is still attached.
                        ToastUtils.getInstance().CenterShort("成功")
                        if (null != mView) {
                            mView?.run {
                                uploadPic(filePath, baseEntity.data)
                            }
                        }
                    }
                })
    }
}
