/*
 * Shows a paged list of balance detail entries. getBurseLists asks the presenter for the current
 * page, and the reply arrives in getBalanceList, which fills the list shared with the adapter and
 * tells the load-more module whether more pages remain. The first load and pull-to-refresh both
 * reset page to 1, while scrolling near the end moves to the next page.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.BurseAdapter
import com.calnotec.bangkepin.contract.BurseDetailsContract
import com.calnotec.bangkepin.entity.BurseDetailsBean
import com.calnotec.bangkepin.entity.BurseDetailsEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.BurseDetailsPresenter
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_burse_details.*

//零钱明细
class BurseDetailsActivity : MVPBaseActivity<BurseDetailsContract.View, BurseDetailsPresenter>(), BurseDetailsContract.View, View.OnClickListener, OnLoadMoreListener {

    var adapter: BurseAdapter? = null
    // Record count reported by the server, compared with list.size to decide whether more pages
    // exist.
    var total = 0
    // Backing list shared with the adapter: a page-1 response clears and refills it, and later
    // pages append to it.
    var list: ArrayList<BurseDetailsEntity> = ArrayList()
    var page = 1
    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_burse_details
    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "零钱明细"
        setSwiperefreshlayout(swiperefreshlayout)

        adapter = BurseAdapter(list)
        adapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // Load-more starts once the user scrolls within 4 items of the end, and not at all while
        // the first page doesn't fill the screen.
        adapter!!.loadMoreModule.preLoadNumber = 4
        adapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter!!.setEmptyView(getEmptyView())
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initData() {
        page = 1
        getBurseLists()
    }

    private fun initEvent() {
        swiperefreshlayout.setOnRefreshListener {
            page = 1
            getBurseLists()
            // The spinner is hidden after a fixed 1000 ms whether or not the response has arrived,
            // and the null check covers the view being gone by then.
            swiperefreshlayout.postDelayed(
                    Runnable {
                        if (swiperefreshlayout != null) {
                            swiperefreshlayout.isRefreshing = false
                        }
                    }, 1000
            )
        }

        iv_back.setOnClickListener(this)
    }

    private fun getEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
    }

    //获取零钱列表
    fun getBurseLists() {
        val map: HashMap<String, String> = HashMap<String, String>()
        map.put("page", "$page")
        mPresenter.getBalanceList(page, map)
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
        }
    }

    //获取零钱列表
    override fun getBalanceList(page: Int, burseDetailsBean: BurseDetailsBean) {
        val bean = burseDetailsBean.list
        if (bean != null) {
            total = bean.total
            val current_page = bean.current_page
            val last_page = bean.last_page
            // A page-1 response replaces the rows, so a refresh doesn't duplicate what was already
            // shown.
            if (page == 1) {
                list.clear()
                list.addAll(bean.data)
                adapter!!.data = list
            } else {
                list.addAll(bean.data)
            }
            adapter!!.notifyDataSetChanged()
            // More pages remain only if both the count and the page numbers say so. For example, a
            // total of 25 with 20 loaded on page 2 of 3 keeps loading enabled, while a total of 20
            // with 20 loaded ends it.
            if (total > list.size && current_page < last_page) {
                adapter!!.loadMoreModule.loadMoreComplete()
            } else {
                adapter!!.loadMoreModule.loadMoreEnd(false)
            }
        }
    }

    //上拉加载
    override fun onLoadMore() {
        // Stops requests past the end. Otherwise page is bumped before the call, so getBurseLists
        // sends the next page number.
        if (total<=list.size){
            adapter!!.loadMoreModule.loadMoreEnd(false)
        }else{
            page++
            getBurseLists()
        }
    }

}
