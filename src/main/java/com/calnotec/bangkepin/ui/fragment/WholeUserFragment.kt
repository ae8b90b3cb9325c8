/*
 * Shows a paged list of users of one type, fetched 50 at a time through the presenter. A refresh
 * or the first load requests page 1 and replaces the list. Scrolling near the end makes the
 * adapter's load-more module call onLoadMore, which asks for the next page and appends the result.
 * The adapter and the callback share mList and the page counter. The last page is detected by
 * comparing page times 50 with the number of rows held.
 */
package com.calnotec.bangkepin.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.WholeUserAdapter
import com.calnotec.bangkepin.contract.WholeUserContract
import com.calnotec.bangkepin.entity.WholeUserEntity
import com.calnotec.bangkepin.mvp.MVPBaseFragment
import com.calnotec.bangkepin.presenter.WholeUserPresenter
import kotlinx.android.synthetic.main.fragment_whole_user.*
import java.util.HashMap

class WholeUserFragment() : MVPBaseFragment<WholeUserContract.View, WholeUserPresenter>(),
    WholeUserContract.View, OnLoadMoreListener {
    // The type travels in the arguments, so a fragment the system restores lists the same users.
    constructor(type: String) : this() {
        arguments = Bundle().apply { putString("type", type) }
    }
    val type: String get() = requireArguments().getString("type")!!
    /**
     * Stays 0 until initData sets it to 1. After that it is the 1-based number of the page most
     * recently requested.
     */
    var page = 0
    var mList = ArrayList<WholeUserEntity>()
    var mAdapter: WholeUserAdapter? = null

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_whole_user
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {

        setSwiperefreshlayout(swiperefreshlayout)

        mAdapter = WholeUserAdapter(mList)
        mAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // The load-more callback fires when the list is scrolled within 4 rows of its end.
        mAdapter!!.loadMoreModule.preLoadNumber = 4
        mAdapter!!.loadMoreModule.isAutoLoadMore = true
        // Lets load-more run even when the first page does not fill the screen.
        mAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = true


        recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
    }

    private fun initData() {
        page = 1
        getWholeUserList()
    }

    private fun initEvent() {

        swiperefreshlayout.setOnRefreshListener {

            page = 1
            getWholeUserList()
            swiperefreshlayout.postDelayed(
                {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.isRefreshing = false
                    }
                },
                1000
            )

        }

    }

    fun getWholeUserList() {

        val map = HashMap<String, String>()
        map["page"] = page.toString()
        // This size must match the 50 used in the end-of-data checks below.
        map["page_size"] = "50"
        map["type"] = type
        // The page number is passed along so the callback can tell a first page from an appended
        // one.
        mPresenter.getWholeUserList(page, map)

    }

    override fun getWholeUserList(mPage: Int, list: ArrayList<WholeUserEntity>) {

        if (mPage == 1) {
            mList.clear()
            mList.addAll(list)
            mAdapter!!.data = mList
        } else {
            mList.addAll(list)
        }
        mAdapter!!.notifyDataSetChanged()
        // For example, with page 2 holding 50 + 37 = 87 rows, 100 > 87 ends loading. With 100
        // rows, loading stays open. The check uses the field page, not mPage.
        if (page * 50 > mList.size) {
            mAdapter!!.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter!!.loadMoreModule.loadMoreComplete()
        }


    }

    override fun onLoadMore() {

        // Runs the same check before fetching. If the last page came back short, loading ends
        // without another request.
        if (page * 50 > mList.size) {
            mAdapter!!.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            getWholeUserList()
        }

    }

}
