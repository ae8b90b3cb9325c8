/*
 * Shows a tabbed list of users with one page per user category. initData builds three TypeEntity
 * entries, then creates one tab and one WholeUserFragment per entry in the same order and hands
 * both lists to a FragmentAdapter on the ViewPager. initViewsAndEvents fixes the order of setup:
 * status bar styling, then the title bar offset, then the pager, then the back button, which
 * finishes the activity.
 */
package com.calnotec.bangkepin.ui.activity.partner

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.FragmentAdapter
import com.calnotec.bangkepin.contract.WholeUserActContract
import com.calnotec.bangkepin.entity.TypeEntity
import com.calnotec.bangkepin.mvp.MVPBaseFragmentActivity
import com.calnotec.bangkepin.presenter.WholeUserActPresenter
import com.calnotec.bangkepin.ui.fragment.WholeUserFragment
import com.calnotec.basics.ui.activity.BaseComFragmentActivity
import com.calnotec.basics.util.StatusBarUtil
import com.calnotec.basics.util.netstatus.NetUtils

/**
 * description ：全部用户列表
 */
class WholeUserActivity : MVPBaseFragmentActivity<WholeUserActContract.View, WholeUserActPresenter>(), WholeUserActContract.View, View.OnClickListener {


    /**
     * Position i in this list matches fragment i in the adapter, so both loops in initData must
     * read the same list. initData only appends, so calling it again would duplicate every
     * category.
     */
    var titles = ArrayList<TypeEntity>() //标题

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_whole_user
    }

    override fun getBundleExtras(extras: Bundle) {}
    override fun getOverridePendingTransitionMode(): BaseComFragmentActivity.TransitionMode? {
        return null
    }
    override fun toggleOverridePendingTransition(): Boolean {
        return false
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {}
    override fun onNetworkDisConnected() {}
    override fun initViewsAndEvents() {
        setStatusBarColor()
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "用户总数列表"
        findViewById<View>(R.id.line_title).visibility=View.GONE
        //状态栏高度
        val layoutParams =
            findViewById<RelativeLayout>(R.id.rl_titles).layoutParams as RelativeLayout.LayoutParams
        // Moves the title bar down by the status bar height, because setStatusBarColor makes the
        // status bar translucent and the layout would otherwise start underneath it.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.rl_titles).layoutParams = layoutParams
    }

    private fun initData() {
        titles.add(TypeEntity("1", "普通用户"))
        titles.add(TypeEntity("2", "VIP用户"))
        titles.add(TypeEntity("3", "工具用户"))

        for (i in titles.indices) {
            findViewById<TabLayout>(R.id.mTabLayout).addTab(
                findViewById<TabLayout>(R.id.mTabLayout).newTab().setText(titles[i].name)
            )
        }
        val fragmentList = ArrayList<WholeUserFragment>()
        for (i in titles.indices) {
            // Each fragment gets only the id of the title at the same index, so index 1 gets "2".
            fragmentList.add(WholeUserFragment(titles[i].id))
        }
        val adapter = FragmentAdapter(supportFragmentManager, fragmentList, titles)
        findViewById<ViewPager>(R.id.mViewPager).adapter = adapter

        // Links the tabs and the pager, so selecting a tab changes the page and swiping a page
        // changes the selected tab.
        findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
        findViewById<TabLayout>(R.id.mTabLayout).setTabsFromPagerAdapter(adapter)
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    fun setStatusBarColor() {
        StatusBarUtil.setTranslucentStatus(this)

        StatusBarUtil.setStatusBarColor(this, 0xFfffff)
        // If the dark-theme call returns false, the color set just above is replaced by the second
        // value.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
    }

    /**
     * Only the back arrow registers this listener, so every click here closes the screen.
     */
    override fun onClick(v: View) {
       finish(this)
    }

    override fun getLoadingTargetView(): View? {
        return null
    }


}
