/*
 * Fetches a list of users from the API for the attached view. It subscribes on an IO thread,
 * delivers on the main thread and keeps the Disposable in the inherited disposableList. The
 * caller's page number is held only by the callback closure and comes back with the data.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.WholeUserContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.WholeUserEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WholeUserPresenter : BasePresenterImpl<WholeUserContract.View>(), WholeUserContract.Presenter {

    /**
     * Built once when the presenter is constructed and reused for every list request.
     */
    private var apiService: ApiService = RetrofitFactory.createApiService()

    /**
     * page is not sent by this method; it is handed back with the result so the view can tell a
     * first page from an appended one.
     */
    override fun getWholeUserList(page: Int, params: HashMap<String, String>) {
        apiService.getWholeUserList(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<ArrayList<WholeUserEntity>>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<ArrayList<WholeUserEntity>>) {
                    if (mView != null) {
                        mView.getWholeUserList(page, baseEntity.data)
                    }
                }

                // When the view is detached the error is discarded. Otherwise showError receives
                // it without the page number, so the view is not told which page failed.
                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView.showError(e)
                    }
                }

                override fun onComplete() {}
            })
    }
}
