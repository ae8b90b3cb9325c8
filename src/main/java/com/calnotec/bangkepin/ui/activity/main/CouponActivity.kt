/*
 * Shows the user's coupons in a paged, pull-to-refresh list and returns the chosen coupon's
 * user_coupon_id to the calling screen as an activity result. The presenter is asked for a page
 * number and answers through getCouponList, which rebuilds mList on page 1 or appends to it
 * otherwise. After each page it re-marks any coupon matching the id passed in. onLoadMore and
 * getCouponList share page and mList, and both assume pages of ten items to decide when the list
 * has ended.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.CouponAdapter
import com.calnotec.bangkepin.contract.CouponContract
import com.calnotec.bangkepin.entity.CouponBean
import com.calnotec.bangkepin.entity.CouponEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.CouponPresenter
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_coupon.*

class CouponActivity : MVPBaseActivity<CouponContract.View, CouponPresenter>(), CouponContract.View, OnLoadMoreListener, View.OnClickListener {

    // Created in initView; initEvent dereferences it with !!, so initView must run first, as
    // initViewsAndEvents does.
    var adapter: CouponAdapter? = null
    var mList: ArrayList<CouponEntity> = ArrayList()
    // Last page requested from the presenter; it is reset to 1 on refresh.
    var page = 1
    // Holds the "data" extra; when empty, no coupon is pre-marked.
    var coupon_id : String =""
    override fun getBundleExtras(extras: Bundle) {
        coupon_id = extras.getString("data","")
    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }


    private fun initView() {
        tv_title.text = "我的优惠券"
        setSwiperefreshlayout(swiperefreshlayout)
        adapter = CouponAdapter(mList)
        adapter!!.setEmptyView(getEmptyView())
        adapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // Load-more fires when four items remain below view, and stays off while the first page
        // does not fill the screen.
        adapter!!.loadMoreModule.preLoadNumber = 4
        adapter!!.loadMoreModule.isAutoLoadMore = true
        adapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        page = 1
        mPresenter.getCouponList(page)
    }

    @SuppressLint("InflateParams")
    private fun getEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
    }

    private fun initData() {
        page = 1
        mPresenter.getCouponList(page)
    }

    private fun initEvent() {
        // The spinner is hidden after 1000 ms whatever the outcome of the request.
        swiperefreshlayout.setOnRefreshListener {
            page = 1
            mPresenter.getCouponList(page)
            swiperefreshlayout.postDelayed({
                swiperefreshlayout?.isRefreshing = false
            }, 1000)
        }
        adapter!!.setOnItemChildClickListener { _, view, position ->
            if(position>=mList.size){
                return@setOnItemChildClickListener
            }
            val couponEntity : CouponEntity =  mList[position]
            when(view.id){
                R.id.layout_item->{//选择
                    // A coupon can be picked only when both is_expire and is_use are "0".
                    if(couponEntity.is_expire == "0" && couponEntity.is_use=="0"){
                        adapter!!.notifyPosition(position)
                    }
                }
                R.id.tv_use->{//使用
                    if(couponEntity.is_expire == "0" && couponEntity.is_use=="0"){
                        val intent = Intent()
                        intent.putExtra("data",couponEntity.user_coupon_id)
                        this.setResult(Activity.RESULT_OK,intent)
                        finish(this@CouponActivity)
                    }

                }
            }
        }

        iv_back.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                // If the adapter's marked row is a valid index, its id goes back in "data";
                // otherwise RESULT_OK is sent without data.
                val position: Int = adapter!!.position
                if (position >= 0 && position < mList.size) {
                    val intent = Intent()
                    intent.putExtra("data", mList[position].user_coupon_id)
                    this.setResult(Activity.RESULT_OK, intent)
                } else {
                    this.setResult(Activity.RESULT_OK)
                }
                finish(this)
            }
        }
    }

    override fun getCouponList(mPage: Int, couponBean: CouponBean) {
        if (mPage == 1) {
            mList.clear()
            mList.addAll(couponBean.list)
            adapter!!.data = mList
        } else {
            mList.addAll(couponBean.list)
        }
        // Stores in the adapter's position the index of the first coupon whose user_coupon_id
        // equals coupon_id; this runs only for a non-empty list.
        if(coupon_id.isNotEmpty() && mList.size-1>=0){
            for (i in 0..(mList.size-1)){
                val conponEntity = mList[i]
                if(conponEntity.user_coupon_id == coupon_id){
                    adapter!!.position = i
                    break
                }
                if(i==mList.size-1){
                    break
                }
            }
        }
        adapter!!.notifyDataSetChanged()
        // With pages of ten, a short last page ends loading. Page 1 with 7 items gives 10 > 7, so
        // loading ends. Page 2 with 20 items gives 20 > 20, which is false, so more may load.
        if (page * 10 > mList.size) {
            adapter!!.loadMoreModule.loadMoreEnd()
        } else {
            adapter!!.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onLoadMore() {
        // This is the same end test as in getCouponList; page advances only when the last page was
        // full.
        if (page * 10 > mList.size) {
            adapter!!.loadMoreModule.loadMoreEnd()
        } else {
            page++
            mPresenter.getCouponList(page)
        }
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_coupon

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    override fun getLoadingTargetView(): View? {
        return null
    }
}
