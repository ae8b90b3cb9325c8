/*
 * Shows a paged list of point entries and returns the entry the user picks to the calling screen.
 * Requests go out through the presenter's getPointList(page), and each page comes back through the
 * view callback getPointList(mPage, list). That callback clears mList on page 1 and appends to it
 * on later pages. The adapter, the page counter and the activityid passed in all share this state.
 * Swipe-to-refresh, the adapter's load-more callback and the back button drive further requests or
 * finish the screen with a result.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.IntegralDeatilsAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.IntegralListContract
import com.calnotec.bangkepin.entity.IntegralDeatilEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.IntegraListPresenter
import com.calnotec.basics.util.netstatus.NetUtils

class IntegralListActivity : MVPBaseActivity<IntegralListContract.View, IntegraListPresenter>(), IntegralListContract.View, View.OnClickListener, OnLoadMoreListener {

    /**
     * Created in initView and force-unwrapped everywhere after, so initView must run before
     * initEvent, which is the order initViewsAndEvents uses.
     */
    var adapter: IntegralDeatilsAdapter? = null
    /**
     * The same list object is handed to the adapter, so additions become visible once
     * notifyDataSetChanged runs.
     */
    var mList: ArrayList<IntegralDeatilEntity> = ArrayList()
    /**
     * Number of the page last requested; it resets to 1 on start and on refresh.
     */
    var page: Int = 1
    override fun getBundleExtras(extras: Bundle) {
        // The two-argument getString returns "" when the extra is missing, and an empty id turns
        // off preselection.
        activityid =  extras.getString("data", "")
    }

    var activityid: String = ""
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_integral_list
    }

    override fun initViewsAndEvents() {
        initView()
        initEvent()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "积分列表"
        setSwiperefreshlayout(findViewById(R.id.swiperefreshlayout))
        adapter = IntegralDeatilsAdapter(mList)
        adapter!!.setEmptyView(getEmptyView())
        adapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // The adapter asks for more when four items remain unseen, but not while the first page
        // doesn't fill the screen.
        adapter!!.loadMoreModule.preLoadNumber = 4
        adapter!!.loadMoreModule.isAutoLoadMore = true
        adapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@IntegralListActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        page = 1
        mPresenter.getPointList(page)
    }

    private fun initEvent() {
        // A refresh restarts from page 1. The spinner is hidden after one second whether or not
        // the response has arrived.
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener {
            page = 1
            mPresenter.getPointList(page)
            findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).postDelayed({
                if (findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout) != null) {
                    findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                }}, 1 * 1000.toLong()
            )
        }
        adapter!!.setOnItemChildClickListener { _, view, position ->
            if(position >= mList.size){
                return@setOnItemChildClickListener
            }
            val integralDeatilEntity: IntegralDeatilEntity = mList[position]
            when (view.id) {
                R.id.tv_explain -> {
                    showExplainDialog()
                }
                R.id.rl_layout -> {
                    // Only entries whose haseValid is "1" can be highlighted or confirmed.
                    if (integralDeatilEntity.haseValid == "1") {
                        adapter!!.notifyPosition(position)
                    }
                }
                R.id.tv_ljxg ->{
                    if (integralDeatilEntity.haseValid == "1") {
                        val intent = Intent()
                        // Returns the entry's activityid as "data" and its sumval as "num", then
                        // closes.
                        intent.putExtra("data", integralDeatilEntity.activityid)
                        intent.putExtra("num",integralDeatilEntity.sumval)
                        setResult(Activity.RESULT_OK, intent)
                        finish(this@IntegralListActivity)
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    private fun getEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
    }
    fun showExplainDialog() {
        val dialog = AlertDialog.Builder(context).create()
        val view = View.inflate(BaseApplication.mContext, R.layout.dialog_show_explain, null)
        dialog.setCancelable(true)
        dialog.show()
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window.setWindowAnimations(R.style.Dialog_Anim_Style)
        window.setContentView(view)
        view.setOnClickListener {
            dialog.dismiss()
        }
    }
    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back ->{
                // Back returns the highlighted entry's activityid, or a result with no extras when
                // nothing valid is selected, for example a position of -1.
                val selectedPosition: Int = adapter!!.position
                if (selectedPosition < 0 || selectedPosition >= mList.size) {
                    setResult(Activity.RESULT_OK)
                } else {
                    val intent = Intent()
                    intent.putExtra("data", mList[selectedPosition].activityid)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish(this@IntegralListActivity)
            }
        }
    }

    override fun getPointList(mPage: Int, list: ArrayList<IntegralDeatilEntity>) {
        // Page 1 replaces the list contents and rebinds it to the adapter, and later pages append
        // to it.
        if (mPage == 1){
            mList.clear()
            mList.addAll(list)
            adapter!!.data = mList
        }else{
            mList.addAll(list)
        }
        // Preselect the entry matching the activity id passed in
        if (!TextUtils.isEmpty(activityid)) {
            // The first entry whose activityid matches wins, and the search reruns over the whole
            // list after every page.
            val maxIndex = mList.size-1
            if (maxIndex >= 0) {
                for (i in 0 .. maxIndex) {
                    if (mList[i].activityid == activityid) {
                        adapter!!.position = i
                        break
                    }
                }
            }
        }
        adapter!!.notifyDataSetChanged()
        // A page counts as full at 10 entries. On page 2 with 17 entries, 20 > 17 ends loading;
        // with 20 entries, loading can continue.
        if(page * 10 > mList.size){
            adapter!!.loadMoreModule.loadMoreEnd(false)
        }else{
            adapter!!.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Returning null gives the base class no view to use as a loading target.
     */
    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    override fun onLoadMore() {
        // Applies the same full-page test before asking for more. For example, page 1 holding 7
        // entries gives 10 > 7, so no second request is made.
        if(page * 10 > mList.size){
            adapter!!.loadMoreModule.loadMoreEnd(false)
        }else{
            // The counter advances before the request, so the callback receives the new page
            // number.
            page += 1
            mPresenter.getPointList(page)
        }
    }


}
