/*
 * Shows a two-tab pager of WholeCityShopFragment pages for the area passed in through the extras.
 * Each tab's type id, together with area_id and area_level, is given to its fragment.
 * FragmentAdapter pairs the fragments with the titles, and the tab layout is then tied to the
 * pager. The status bar is made translucent, and the title bar is pushed down by the status bar
 * height so it sits below it. Tapping back closes the screen.
 */
package com.calnotec.bangkepin.ui.activity.partner

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.FragmentAdapter
import com.calnotec.bangkepin.contract.WholeCityShopActContract
import com.calnotec.bangkepin.entity.TypeEntity
import com.calnotec.bangkepin.mvp.MVPBaseFragmentActivity
import com.calnotec.bangkepin.presenter.WholeCityShopActPresenter
import com.calnotec.bangkepin.ui.fragment.WholeCityShopFragment
import com.calnotec.basics.ui.activity.BaseComFragmentActivity
import com.calnotec.basics.util.StatusBarUtil
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_whole_city_shop.*

class WholeCityShopActivity : MVPBaseFragmentActivity<WholeCityShopActContract.View?, WholeCityShopActPresenter?>()
    , WholeCityShopActContract.View, View.OnClickListener {

    // The order of this list sets both the tab order and the fragment order. Each entry's id is
    // the type passed to its fragment.
    var titles = ArrayList<TypeEntity>()

    // Both fields default to an empty string when the extra is absent, and they are handed to
    // every fragment unchanged.
    var area_id = ""
    var area_level = ""

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_whole_city_shop
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getBundleExtras(extras: Bundle) {
        area_id = extras.getString("area_id","")
        area_level = extras.getString("area_level","")
    }

    override fun initViewsAndEvents() {
        setStatusBarColor()
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "营业厅列表"
        line_title.visibility = View.GONE
        // The cast requires rl_titles to sit inside a RelativeLayout, and it fails otherwise.
        var params = rl_titles.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = StatusBarUtil.getStatusBarHeight(this)
        rl_titles.layoutParams = params
    }

    private fun initData() {
        titles.add(TypeEntity("1","用户总数排名 "))
        titles.add(TypeEntity("2","商城销售额排名"))
        for (i in titles.indices) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i].name))
        }
        // One fragment is built per title, so the pages line up index by index with the titles.
        val list: MutableList<WholeCityShopFragment> = java.util.ArrayList()
        for (i in titles.indices) {
            list.add(WholeCityShopFragment(titles[i].id,area_id,area_level))
        }
        val adapter = FragmentAdapter(supportFragmentManager, list,titles)
        mViewPager.setAdapter(adapter)
        // setupWithViewPager rebuilds the tabs from the adapter, so the tabs added in the loop
        // above do not remain alongside them.
        mTabLayout.setupWithViewPager(mViewPager)
        mTabLayout.setTabsFromPagerAdapter(adapter)
    }

    private fun initEvent() {
        iv_back.setOnClickListener(this)
    }

    fun setStatusBarColor() {
        StatusBarUtil.setTranslucentStatus(this)
        // An alpha of 0 makes the status bar fully transparent, so the layout behind it shows
        // through.
        StatusBarUtil.setStatusBarColor(this, 0x00FFFFFF)
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            // 如果不支持设置深色状态栏则使用半透明色值
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
    }

    // Every click closes the screen without checking the view, since only iv_back has this
    // listener.
    override fun onClick(v: View) {
        finish(this)
    }

    override fun getOverridePendingTransitionMode(): BaseComFragmentActivity.TransitionMode? {
        return null
    }

    override fun toggleOverridePendingTransition(): Boolean {
        return false
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {
    }

}
