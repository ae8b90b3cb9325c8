/*
 * Loads and changes the signed-in user's cart and related goods data through the shared API
 * service, then hands each server result to the attached cart view. Every method follows the same
 * path: it builds or receives a string map, passes it to RetrofitFactory's helpers for headers and
 * payload, runs the request on the io scheduler, and delivers the result on the Android main
 * thread. Each subscription's Disposable goes into the inherited disposableList. Every callback
 * checks mView for null before use, so a response that arrives with no view attached is dropped.
 * Reads send the map through getParams, and writes send it through getRequestBody.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.CartContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.CartBean
import com.calnotec.bangkepin.entity.CartNumEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.GoodsSkuEntity
import com.calnotec.bangkepin.entity.SpecBean
import com.calnotec.bangkepin.mvp.BasePresenterImpl
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import com.calnotec.bangkepin.okhttp.RetrofitFactory.getHandes
import com.calnotec.bangkepin.okhttp.RetrofitFactory.getParams
import com.calnotec.bangkepin.okhttp.RetrofitFactory.getRequestBody

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CartPresenter : BasePresenterImpl<CartContract.View>(), CartContract.Presenter {
    /**
     * One service instance is created per presenter and shared by every request below.
     */
    private var apiService = RetrofitFactory.createApiService()

    override fun getCartList() {
        // The map stays empty, but it still goes through getHandes and getParams, so the request
        // is built the same way as the ones that carry arguments.
        val params = HashMap<String, String>()
        apiService.getCartList(getHandes(params), getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<CartBean>> {
                override fun onSubscribe(d: Disposable) {
                    // Collecting the Disposable in the base class's list is the only place this
                    // presenter keeps a handle on the running request.
                    disposableList.addAll(d)
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView!!.showError(e)
                    }
                }

                override fun onNext(baseEntity: BaseEntity<CartBean>) {
                    if (mView != null) {
                        // Only the data payload of the wrapper is forwarded, not the whole
                        // BaseEntity.
                        mView!!.getCartList(baseEntity.data)
                    }
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * The caller builds the payload itself; goodsEntity is not sent to the server and is only
     * echoed back to the view with the result.
     */
    override fun addCart(goodsEntity: GoodsEntity, params: Map<String, String>) {
        apiService.addCart(getHandes(params), getRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<CartNumEntity>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView!!.showError(e)
                    }
                }

                override fun onNext(baseEntity: BaseEntity<CartNumEntity>) {
                    if (mView != null) {
                        // The view receives the item that triggered the call together with the
                        // returned CartNumEntity, so it can update that particular row.
                        mView!!.addCart(goodsEntity, baseEntity.data)
                    }
                }

                override fun onComplete() {

                }

            })
    }

    override fun subCart(goodsEntity: GoodsEntity, params: Map<String, String>) {
        apiService.subCart(getHandes(params), getRequestBody(params))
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
                        // Unlike addCart, the whole BaseEntity is passed on here rather than its
                        // data field.
                        mView!!.subCart(goodsEntity, baseEntity)
                    }
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * No item is echoed back here, so the view learns only the server's reply, not which entries
     * were removed.
     */
    override fun deleteCart(params: Map<String, String>) {
        apiService.deleteCart(getHandes(params), getRequestBody(params))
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
                        mView!!.deleteCart(baseEntity)
                    }
                }

                override fun onComplete() {

                }

            })
    }

    override fun getGoodsSku(goodsEntity: GoodsEntity, params: Map<String, String>) {
        apiService.getGoodsSku(getHandes(params), getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<SpecBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView!!.showError(e)
                    }
                }

                override fun onNext(baseEntity: BaseEntity<SpecBean>) {
                    if (mView != null) {
                        // The fetched SpecBean is paired with the goods it was requested for, so
                        // the view can open the spec choice for that item.
                        mView!!.getGoodsSku(goodsEntity, baseEntity.data)
                    }
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * For example, goods "12" with current spec "a" and a choice of spec "b" sends goods_id=12,
     * goods_sku_id=a and new_goods_sku_id=b.
     */
    override fun changeGoodsSku(goodsEntity: GoodsEntity, goodsSkuEntity: GoodsSkuEntity) {
        // With no current spec on the item there is nothing to replace, so the method returns
        // without sending any request or calling the view.
        val oldGoodsSku = goodsEntity.goods_sku ?: return
        val params = HashMap<String, String>()
        params["goods_id"] = goodsEntity.goods_id
        params["goods_sku_id"] = oldGoodsSku.spec_sku_id
        params["new_goods_sku_id"] = goodsSkuEntity.spec_sku_id
        apiService.changeGoodsSku(getHandes(params), getRequestBody(params))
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
                        // The server body is not passed on; the view gets the item and the chosen
                        // spec, which it can apply locally once the call succeeds.
                        mView!!.changeGoodsSku(goodsEntity, goodsSkuEntity)
                    }
                }

                override fun onComplete() {

                }

            })
    }

    override fun getRandGoodsList(page: Int) {
        val params = HashMap<String, String>()
        // The page number is sent as a string, for example page 3 becomes "3".
        params["page"] = "$page"
        apiService.getRandGoodsList(getHandes(params), getParams(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseEntity<GoodsBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.addAll(d)
                }

                override fun onError(e: Throwable) {
                    if (mView != null) {
                        mView!!.showError(e)
                    }
                }

                override fun onNext(baseEntity: BaseEntity<GoodsBean>) {
                    if (mView != null) {
                        // The requested page is echoed back so the view can tell which page the
                        // result belongs to.
                        mView!!.getRandGoodsList(page, baseEntity.data)
                    }
                }

                override fun onComplete() {

                }

            })
    }
}
