/*
 * Fetches one page of team data through getMyTeam and passes its data to the view, or the error to
 * showError. The request runs on the io scheduler and its callbacks run on the main thread. The
 * subscription is kept in disposableList, and the result reaches mView only if a view is attached.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.TeamContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.TeamBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TeamPresenter : BasePresenterImpl<TeamContract.View>() ,TeamContract.Presenter{
    var apiService: ApiService =  RetrofitFactory.createApiService()
    /**
     * page is not sent: only params feeds getHandes and getParams. page goes back to
     * mView.getMyTeam with the data, so any paging value the server needs must travel inside
     * params.
     */
    override fun getMyTeam(page: Int, params: HashMap<String, String>) {
        apiService.getMyTeam(RetrofitFactory.getHandes(params),RetrofitFactory.getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<TeamBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onNext(baseEntity: BaseEntity<TeamBean>) {
                    mView?.getMyTeam(page, baseEntity.data)
                }

                override fun onError(e: Throwable) {
                    mView?.showError(e)
                }

                override fun onComplete() {
                }


            })
    }
}
