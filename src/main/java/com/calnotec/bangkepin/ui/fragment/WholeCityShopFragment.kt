/*
 * Loads one area's shop list through the presenter and shows it in a refreshable list. The
 * fragment sends the three argument values as a request map, and the presenter answers through the
 * overriding getCityShopList(list), which replaces the shared list and redraws. initViewsAndEvents
 * must build the adapter before events are wired, because the click handler dereferences it.
 * Pull-to-refresh repeats the same request, and the spinner is hidden on a timer rather than when
 * the response arrives.
 */
package com.calnotec.bangkepin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.WholeCityShopAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.WholeCityShopContract
import com.calnotec.bangkepin.entity.WholeCityShopEntity
import com.calnotec.bangkepin.mvp.MVPBaseFragment
import com.calnotec.bangkepin.presenter.WholeCityShopPresenter
import com.calnotec.bangkepin.ui.activity.partner.WholeShopActivity
import kotlinx.android.synthetic.main.fragment_whole_city_shop.*
import java.util.HashMap

/**
 * Shows one area's shop list, filtered by the three constructor values that are sent unchanged
 * with every request. They travel in the arguments, so a fragment the system restores keeps them.
 */
class WholeCityShopFragment() :
    MVPBaseFragment<WholeCityShopContract.View, WholeCityShopPresenter>(),
    WholeCityShopContract.View {
    constructor(type: String, area_id: String, area_level: String) : this() {
        arguments = Bundle().apply { putString("type", type); putString("area_id", area_id); putString("area_level", area_level) }
    }
    /**
     * Each access reads the arguments again. It throws if the fragment was built with the empty
     * constructor and given no arguments, or if the key is absent.
     */
    val type: String get() = requireArguments().getString("type")!!
    val area_id: String get() = requireArguments().getString("area_id")!!
    val area_level: String get() = requireArguments().getString("area_level")!!

    /**
     * The adapter holds this same list instance, so changing it in place and notifying the adapter
     * is enough to update the screen.
     */
    var mList = ArrayList<WholeCityShopEntity>()
    var mAdapter: WholeCityShopAdapter? = null

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_whole_city_shop
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun initViewsAndEvents() {

        initView()
        // Must run after initView, since it calls mAdapter with !! and would throw on null.
        initEvent()
        initData()

    }

    private fun initView() {

        setSwiperefreshlayout(swiperefreshlayout)

        mAdapter = WholeCityShopAdapter(mList)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }

    }

    private fun initEvent() {

        swiperefreshlayout.setOnRefreshListener {

            getCityShopList()

            // Clears the spinner after a fixed 1000 ms whether or not the request has finished.
            // The null check covers the view being gone by then.
            swiperefreshlayout.postDelayed(
                {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.isRefreshing = false
                    }
                },
                1000
            )

        }

        mAdapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(BaseApplication.mContext, WholeShopActivity::class.java)
            // Indexes mList directly, which works because it is the list the adapter displays.
            intent.putExtra("userId", mList[position].user_id)
            startActivity(activity, intent)
        }

    }

    private fun initData() {

        getCityShopList()

    }

    fun getCityShopList() {

        val map = HashMap<String, String>()
        map["type"] = type
        map["area_id"] = area_id
        map["area_level"] = area_level
        mPresenter.getCityShopList(map)

    }

    override fun getCityShopList(list: ArrayList<WholeCityShopEntity>) {

        // Every response replaces the whole list, because this request has no paging.
        mList.clear()
        mList.addAll(list)
        mAdapter!!.notifyDataSetChanged()

    }

}
