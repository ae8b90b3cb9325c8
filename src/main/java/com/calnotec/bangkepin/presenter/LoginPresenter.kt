/*
 * Drives the login screen: it requests an SMS code, submits a login, and runs the resend countdown
 * whose ticks go back to the view. Both network calls build headers and payload from the caller's
 * map through RetrofitFactory. They run on the io scheduler and report on the main thread, handing
 * data or the error to the attached view. Only one TimeCount exists at a time: each onTick call
 * replaces it, and detaching the view cancels it.
 */
package com.calnotec.bangkepin.presenter

import android.os.CountDownTimer

import com.calnotec.bangkepin.contract.LoginContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.LoginBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginPresenter : BasePresenterImpl<LoginContract.View>(), LoginContract.Presenter {

    private var apiService: ApiService = RetrofitFactory.createApiService()

    /**
     * Null until the first onTick call; it holds the running countdown so that it can be cancelled
     * or replaced.
     */
    private var timeCount: TimeCount? = null

    /**
     * Starts a countdown of millisUntilFinished that ticks every 1000 ms, in place of a running
     * one; mView!! throws if no view is attached when this is called.
     */
    override fun onTick(millisUntilFinished: Long) {
        //获取短信验证码倒计时
        timeCount?.cancel()
        timeCount = TimeCount(millisUntilFinished, 1000, mView!!)
        timeCount!!.start()
    }

    override fun detachView() {
        // The timer keeps its own view reference, so it must be stopped here or it would go on
        // calling onTick and onFinish on a detached view.
        timeCount?.cancel()
        super.detachView()
    }

    override fun getUserSms(params: HashMap<String, String>) {
        // The subscription joins disposableList. If the view is gone when the reply arrives, the
        // null-safe mView calls drop the result.
        apiService.getUserSms(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<String>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(t: BaseEntity<String>) {
                    mView?.getUserSms(t)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }

    override fun appLogin(params: HashMap<String, String>) {
        // Unlike getUserSms, the payload goes through getRequestBody instead of getParams, and
        // only the data part of the reply reaches the view.
        apiService.appLogin(RetrofitFactory.getHandes(params), RetrofitFactory.getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<LoginBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(t: BaseEntity<LoginBean>) {
                    mView?.appLogin(t.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }

    /*
* 定义一个倒计时的内部类
*/
    class TimeCount(millisInFuture: Long, countDownInterval: Long, mView: LoginContract.View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        var mView: LoginContract.View? = null

        init {
            this.mView = mView
        }

        override fun onTick(millisUntilFinished: Long) {
            mView?.onTick(millisUntilFinished);
        }

        override fun onFinish() {
            mView?.onFinish()
        }
    }
}
