/*
 * Shows a logistics list screen that never calls its presenter. initData fills the list with two
 * fixed entries. Pull-to-refresh only stops the spinner after a second, without reloading
 * anything. Tapping any row opens LogisticsDetailsActivity.
 */
package com.calnotec.bangkepin.ui.activity.order

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.LogisticsAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.LogisticsListContract
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.LogisticsListPresenter
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_logistics_list.*

/**
 *物流列表
 */
class LogisticsListActivity : MVPBaseActivity<LogisticsListContract.View, LogisticsListPresenter>(), LogisticsListContract.View {
    var adapter: LogisticsAdapter? = null
    // No launch parameters are read.
    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "物流列表"
        setSwiperefreshlayout(swiperefreshlayout)

        // The list property is declared below, but its initializer runs during construction, so it
        // is non-null by the time initView runs.
        adapter = LogisticsAdapter(this,list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    var list: ArrayList<String> = ArrayList()
    private fun initData() {
        // Entries are appended without clearing first, so each extra call to initData grows the
        // list by two.
        list.add("")
        list.add("")

        adapter!!.notifyDataSetChanged()
    }

    private fun initEvent() {
        swiperefreshlayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Nothing is reloaded here; the delay only keeps the spinner visible for one
                // second.
                swiperefreshlayout.postDelayed({
                    swiperefreshlayout?.let {
                        swiperefreshlayout.isRefreshing=false
                    }
                },1000)
            }
        })

        // Every row opens the same details screen. The position is unused, and the intent carries
        // no orderId or imgeUrl extras.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(BaseApplication.mContext, LogisticsDetailsActivity::class.java)
            startActivity(this, intent)
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_logistics_list
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

}
