/*
 * Fetches nationwide data for a NationwideContract view: an index summary, and a paged list of
 * detail entries. Each method builds its headers and parameters from one map. It runs the call on
 * the io scheduler and delivers the response on the Android main thread. Every subscription's
 * Disposable is added to the inherited disposableList. Results and errors reach the view only
 * while mView is non-null; otherwise they are dropped.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.NationwideContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.WholeDetailEntity
import com.calnotec.bangkepin.entity.WholeEntity
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.ApiService
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NationwidePresenter : BasePresenterImpl<NationwideContract.View>(), NationwideContract.Presenter {
    /**
     * Created once per presenter, so both requests share this ApiService instance.
     */
    private var apiService: ApiService = RetrofitFactory.createApiService()

    override fun getWholeIndex() {
        // The index call takes no caller input, so headers and parameters are both built from this
        // empty map.
        val map = HashMap<String, String>()
        apiService
                .getWholeIndex(RetrofitFactory.getHandes(map), RetrofitFactory.getParams(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<WholeEntity>> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept in the inherited disposableList together with every other request
                        // this presenter starts.
                        disposableList.addAll(d)
                    }

                    override fun onNext(baseEntity: BaseEntity<WholeEntity>) {
                        if (null != mView) {
                            mView!!.getWholeIndex(baseEntity.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (null != mView) {
                            mView!!.showError(e)
                        }
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * The caller's params map supplies both headers and parameters. page is not written into that
     * map; it is only handed back with the list, so the view learns which page the entries belong
     * to.
     */
    override fun getWholeList(page: Int, params: HashMap<String, String>) {
        apiService
                .getWholeList(RetrofitFactory.getHandes(params), RetrofitFactory.getParams(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseEntity<ArrayList<WholeDetailEntity>>> {
                    override fun onSubscribe(d: Disposable) {
                        disposableList.addAll(d)
                    }

                    override fun onNext(baseEntity: BaseEntity<ArrayList<WholeDetailEntity>>) {
                        if (null != mView) {
                            mView!!.getWholeList(page, baseEntity.data)
                        }
                    }

                    // Any failure of the request goes to showError with no retry, and the view's
                    // getWholeList is not called.
                    override fun onError(e: Throwable) {
                        if (null != mView) {
                            mView!!.showError(e)
                        }
                    }

                    override fun onComplete() {
                    }
                })
    }
}
