/*
 * Drives the pay-password change screen: it requests a verification code, submits the new pay
 * password, and runs a countdown that reports progress back to the view. Both network calls follow
 * the same pattern: headers and payload come from RetrofitFactory helpers, the request runs on the
 * io scheduler, and the result arrives on the main thread. The countdown is a TimeCount that the
 * presenter owns in timeCount and cancels again in detachView.
 */
package com.calnotec.bangkepin.presenter

import android.os.CountDownTimer

import com.calnotec.bangkepin.contract.ChangePasswordContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import com.calnotec.bangkepin.okhttp.RetrofitFactory.getHandes
import com.calnotec.bangkepin.okhttp.RetrofitFactory.getParams
import com.calnotec.bangkepin.okhttp.RetrofitFactory.getRequestBody

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ChangePasswordPresenter : BasePresenterImpl<ChangePasswordContract.View>(),
    ChangePasswordContract.Presenter {
    private var apiService: ApiService

    init {
        apiService = RetrofitFactory.createApiService()
    }

    /**
     * This stays null until the first onTick call, which is why cancel is called through a safe
     * call.
     */
    private var timeCount: TimeCount? = null

    override fun onTick(millis: Long) {
        // Each call cancels the running timer and starts a new one with a one-second tick.
        timeCount?.cancel()
        // A one-second tick interval means, for example, that millis = 60000 gives about sixty
        // view onTick calls, each with the remaining milliseconds, followed by one onFinish.
        timeCount = TimeCount(millis, 1000, mView)
        timeCount!!.start()
    }

    override fun detachView() {
        // Cancelling before the base detach stops further ticks from reaching a view that is going
        // away.
        timeCount?.cancel()
        super.detachView()
    }


    /**
     * Declared as a nested class, not an inner one, so the timer keeps no reference to the
     * presenter and talks only to the view it was given.
     */
    class TimeCount(
        millisInFuture: Long,
        countDownInterval: Long,
        mView: ChangePasswordContract.View
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * This is a separate copy of the view reference; the presenter cancels the timer when the
         * view detaches.
         */
        var mView: ChangePasswordContract.View? = null

        init {
            this.mView = mView
        }

        /**
         * Forwards the remaining time unchanged, leaving the view to format it.
         */
        override fun onTick(millisUntilFinished: Long) {
            if (mView != null) {
                mView!!.onTick(millisUntilFinished)
            }
        }

        override fun onFinish() {
            if (mView != null) {
                mView!!.onFinish()
            }
        }
    }

    override fun authcode(params: Map<String, String>) {
        // The code request passes its map through getParams, while changePayPassword below uses
        // getRequestBody.
        apiService.authcode(getHandes(params), getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView!!.showError(e)
                    }
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    if (mView != null) {
                        // The whole BaseEntity goes to the view, which decides what success looks
                        // like; this presenter does not start the countdown itself.
                        mView!!.authcode(baseEntity)
                    }
                }

                override fun onComplete() {

                }

            })
    }

    override fun changePayPassword(params: Map<String, String>) {
        apiService.changePayPassword(getHandes(params), getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView!!.showError(e)
                    }
                }

                override fun onNext(baseEntity: BaseEntity<String>) {
                    if (mView != null) {
                        mView!!.changePayPassword(baseEntity)
                    }
                }

                override fun onComplete() {

                }

            })
    }
}
