/*
 * Shows the user's orders as tabs over a ViewPager, with one OrderFragment per order type, and
 * opens on the tab whose type came in the launch extras. initViewsAndEvents runs setup in a fixed
 * order: status bar first, then the title bar offset, then tabs and pages, then the back button.
 * The titles list is the single source for tab labels, fragment types and the starting-tab lookup,
 * so their indices line up.
 */
package com.calnotec.bangkepin.ui.activity.order

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.FragmentAdapter
import com.calnotec.bangkepin.contract.OrderActityContract
import com.calnotec.bangkepin.entity.TypeEntity
import com.calnotec.bangkepin.mvp.MVPBaseFragmentActivity
import com.calnotec.bangkepin.presenter.OrderActityPresenter
import com.calnotec.bangkepin.ui.fragment.OrderFragment
import com.calnotec.basics.ui.activity.BaseComFragmentActivity
import com.calnotec.basics.util.StatusBarUtil
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_order.*

/**
 * 我的订单
 */
class OrderActivity : MVPBaseFragmentActivity<OrderActityContract.View, OrderActityPresenter>(),
    OrderActityContract.View, View.OnClickListener {


    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_order
    }

    override fun getBundleExtras(extras: Bundle) {
        // Falls back to TYPE_ALL when the extra is absent. initData reads type, so this must run
        // before initViewsAndEvents.
        type = extras.getString("type", OrderFragment.TYPE_ALL)
    }

    var titles = ArrayList<TypeEntity>()
    var type = OrderFragment.TYPE_ALL

    override fun initViewsAndEvents() {
        setStatusBarColor()
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "我的订单"
        line_title.visibility = View.GONE
        // The translucent status bar set earlier lets content draw under it, so the title bar is
        // pushed down by the status bar height.
        var params = rl_titles.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = StatusBarUtil.getStatusBarHeight(this)
        rl_titles.layoutParams = params
    }

    private fun initData() {
        titles.add(TypeEntity(OrderFragment.TYPE_ALL, "全部"))
        titles.add(TypeEntity(OrderFragment.TYPE_PAYMENT, "待付款"))
        titles.add(TypeEntity(OrderFragment.TYPE_DELIVERY, "待发货"))
        titles.add(TypeEntity(OrderFragment.TYPE_RECEIVED, "待收货"))
        titles.forEach {
            mTabLayout.addTab(mTabLayout.newTab().setText(it.name))
        }

        val fragments = ArrayList<OrderFragment>()
        titles.forEach {
            // Fragments are built in titles order, so page i shows the type of tab i.
            fragments.add(OrderFragment(it.id))
        }

        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragments, titles)
        mViewPager.adapter = fragmentAdapter

        mTabLayout.setupWithViewPager(mViewPager)
        mTabLayout.setTabsFromPagerAdapter(fragmentAdapter)

        // The return is a non-local return from initData, so it stops at the first matching type.
        // If no type matches, the pager stays on its first page.
        titles.indices.forEach {
            if (titles[it].id.equals(type)) {
                mViewPager.currentItem = it
                return
            }
        }
    }

    private fun initEvent() {
        iv_back.setOnClickListener(this)
    }

    fun setStatusBarColor() {
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarColor(this, 0xffffff)
        // If dark status bar icons cannot be applied, a different bar colour is set instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }

    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getOverridePendingTransitionMode(): BaseComFragmentActivity.TransitionMode? {
        return null
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    override fun toggleOverridePendingTransition(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        finish(this)
    }
}
