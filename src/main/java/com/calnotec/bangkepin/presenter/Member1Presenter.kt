/*
 * Fetches a page of random goods and the user's profile for the member screen. Both requests build
 * headers and parameters from a map through RetrofitFactory, run on the io scheduler and report on
 * the main thread. They forward the reply data or any error to the attached view, and their
 * subscriptions join disposableList.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.Member1Contract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class Member1Presenter : BasePresenterImpl<Member1Contract.View>(), Member1Contract.Presenter {

    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getRandGoodsList(page: Int) {
        val params = HashMap<String, String>()
        // The page number is sent as a string; appending an empty string changes nothing, so page
        // 2 goes out as "2".
        params["page"] = page.toString() + ""
        // Sent with the fixed value "1" on every call, whatever the page.
        params["openMinPrice"] = "1"
        apiService.getRandGoodsList(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<GoodsBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(t: BaseEntity<GoodsBean>) {
                    // The requested page is handed back with the goods, so the view knows which
                    // page the data belongs to even when replies for different pages arrive out of
                    // order.
                    mView?.getRandGoodsList(page, t.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }

    override fun getUserInfo() {

        // The map is empty, but it still goes through getHandes and getParams, like the maps of
        // the other calls.
        val params = HashMap<String, String>()
        apiService.getUserInfo(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<UserInfoBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(t: BaseEntity<UserInfoBean>) {
                    mView?.getUserInfo(t.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }
            })
    }

}
