/*
 * Shows after-sale records as a paged list with pull-to-refresh and load-more. getOrderLists sends
 * the current page to the presenter, which calls back getRefundLists. Page 1 replaces the list,
 * and later pages append to it. The page, list and total fields are shared between refresh,
 * load-more and that callback, and the adapter wraps the same list instance.
 */
package com.calnotec.bangkepin.ui.activity.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.OrderAfterSaleAdapter
import com.calnotec.bangkepin.contract.OrderAfterSaleContract
import com.calnotec.bangkepin.entity.OrderAfterBean
import com.calnotec.bangkepin.entity.OrderAfterEntiy
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.OrderAfterSalePresenter
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_order_after_sale.*

/**
 * 售后
 */
class OrderAfterSaleActivity :
    MVPBaseActivity<OrderAfterSaleContract.View, OrderAfterSalePresenter>(),
    OrderAfterSaleContract.View, OnLoadMoreListener, View.OnClickListener {

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_order_after_sale
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "售后";
        setSwiperefreshlayout(swiperefreshlayout);
        // The adapter is built over this activity's list, so later changes to list show after
        // notifyDataSetChanged.
        adapter = OrderAfterSaleAdapter(this, list)
        adapter!!.setEmptyView(getEmptyView())
        adapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // Load-more fires when four items remain below the visible ones. It does not fire at all
        // while the first page does not fill the screen.
        adapter!!.loadMoreModule.preLoadNumber = 4
        adapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initData() {
        getOrderLists()
    }

    private fun initEvent() {
        // A pull resets to the first page. The spinner is hidden after a fixed 1000 ms whether or
        // not the response has arrived, and the null check covers the view being gone by then.
        swiperefreshlayout.setOnRefreshListener { page = 1;getOrderLists()
            swiperefreshlayout.postDelayed({
                if(swiperefreshlayout!=null){
                    swiperefreshlayout.isRefreshing = false
                }
            },1000)
        }
        iv_back.setOnClickListener(this)
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    private fun getEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
    }

    var adapter: OrderAfterSaleAdapter? = null
    var total = 0;
    var list = ArrayList<OrderAfterEntiy>();
    var page = 1;

    internal fun getOrderLists() {
        var map = HashMap<String, String>();
        map["page"] = page.toString() + "";
        mPresenter.getRefundLists(page, map);
    }

    override fun getRefundLists(page: Int, orderBean: OrderAfterBean) {
        // This local list shadows the field, so the field is reached as this.list below. If it is
        // null, nothing is updated and the load-more state is left unchanged.
        val list = orderBean.list
        list?.let {
            total = it.total;
            var current_page = it.current_page;
            var last_page = it.last_page;
            if (page == 1) {
                this.list.clear();
                this.list.addAll(it.data);
                adapter!!.data = this.list;
            } else {
                this.list.addAll(it.data);
            }
            adapter!!.notifyDataSetChanged();
            // Example with 10 rows per page and total 25: after page 1, 10 < 25 and current_page 1
            // < last_page 3, so loading continues. After page 3, 25 >= 25, so loading ends.
            when {
                total <= this.list.size -> {
                    adapter!!.loadMoreModule.loadMoreEnd()
                }
                current_page < last_page -> {
                    adapter!!.loadMoreModule.loadMoreComplete()
                }
                else -> {
                    adapter!!.loadMoreModule.loadMoreEnd()
                }
            }

        }
    }

    override fun onLoadMore() {
        when {
            total <= list.size -> {
                adapter!!.loadMoreModule.loadMoreEnd()
            }
            else -> {
                // The page is advanced before the request, so getRefundLists appends because the
                // page is no longer 1.
                page++;
                getOrderLists()
            }
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
        }
    }
}
