/*
 * Shows the user's points balance and a paged list of point records, both requested from the
 * presenter and delivered back through the getTopPoints and getPointsDetaileList callbacks.
 * onResume and pull-to-refresh both reset page to 1 and request the balance and the first page
 * again. Scrolling near the end calls onLoadMore, which asks for the next page only when the pages
 * so far look full. mList is the list handed to the adapter, so the callbacks change it in place.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.IntegralAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.IntegralContract
import com.calnotec.bangkepin.entity.PointsDetailEntity
import com.calnotec.bangkepin.entity.PointsEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.IntegralPresenter
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.basics.util.BigDecimalUtils
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_integral.*

/**
 * 我的积分
 */
class IntegralActivity : MVPBaseActivity<IntegralContract.View, IntegralPresenter>(),
    IntegralContract.View, OnLoadMoreListener,
    View.OnClickListener {


    var adapter: IntegralAdapter? = null
    var pointsEntity: PointsEntity? = null


    // Backing list given to the adapter: its contents are replaced when page 1 arrives and
    // appended to for later pages.
    var mList = ArrayList<PointsDetailEntity>()

    // One-based number of the last requested page; the size checks below assume ten records per
    // page.
    var page = 1


    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_integral
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initViewsAndEvents() {

        initView()
        initEvent()
    }

    private fun initView() {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "我的积分"


        setSwiperefreshlayout(swiperefreshlayout)






        adapter = IntegralAdapter(mList)
        adapter!!.setEmptyView(getEmptyView())
        adapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // Load-more fires once the user scrolls within four items of the end.
        adapter!!.loadMoreModule.preLoadNumber = 4
        adapter!!.loadMoreModule.isAutoLoadMore = true
        // Load-more does not fire when the first page does not fill the screen.
        adapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false


        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Stays disabled until getTopPoints stores a PointsEntity, so the recharge click cannot
        // run before a ratio is available.
        ll_integral_recharge.isEnabled=false
    }
    private fun getEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
    }
    private fun initEvent() {
        swiperefreshlayout.setOnRefreshListener{
            mPresenter.getTopPoints()
            page=1
            mPresenter.getPointsDetaileList(page)
            //1秒后关闭下拉刷新特效
            swiperefreshlayout.postDelayed({
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setRefreshing(false) //会关闭下拉加载中的特效
                }
            }, 1000)
        }
        iv_back.setOnClickListener(this)
        ll_integral_recharge.setOnClickListener(this)
        tv_integral_rule.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.getTopPoints()
        page=1
        mPresenter.getPointsDetaileList(page)
    }
    override fun getBundleExtras(extras: Bundle?) {}

    override fun getTopPoints(pointsEntity: PointsEntity) {
        this.pointsEntity=pointsEntity
        ll_integral_recharge.isEnabled=true
        // The balance is shown through toInt(), so no fractional digits appear.
        tv_integral_numbe.text=pointsEntity.point.toInt().toString()
    }

    // Page 1 replaces the list and passes it to the adapter again; any other page is appended.
    override fun getPointsDetaileList(mPage: Int, list: ArrayList<PointsDetailEntity>) {
        if (mPage == 1) {
            mList.clear()
            mList.addAll(list)
            adapter!!.setNewInstance(mList)
        }else{
            mList.addAll(list)

        }
        adapter!!.notifyDataSetChanged()
        // Example: page 2 with 15 records gives 20 > 15, so loading ends. With 20 records,
        // loadMoreComplete allows another request. A final page of exactly ten records leaves
        // loading open until an empty page ends it.
        if ((mPage * 10) > mList.size ){
            adapter!!.loadMoreModule.loadMoreEnd(false)
        }else{
            adapter!!.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {}

    override fun onNetworkDisConnected() {}


    override fun onLoadMore() {

        // Same full-page test as above: page 3 with 30 records moves on to request page 4. Page 3
        // with 25 records ends loading instead.
        if ((page * 10) > mList.size ){
            adapter!!.loadMoreModule.loadMoreEnd(false)
        }else{
            page++
            mPresenter.getPointsDetaileList(page)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish(this)
            }
            R.id.ll_integral_recharge -> {
                // The recharge screen opens only when a discount ratio is present; it is passed as
                // a Double under "data".
                if (pointsEntity?.discount_ratio!=null){
                    val intent = Intent(BaseApplication.mContext, RechargeIntegralActivity::class.java)
                    intent.putExtra("data", pointsEntity!!.discount_ratio.toDouble())
                    startActivity(this, intent)
                }

            }
            R.id.tv_integral_rule -> {
                //说明
                showRuleDialog()
            }
        }
    }

    fun showRuleDialog() {
        val mDialog = AlertDialog.Builder(context).create()
        val view: View = View.inflate(BaseApplication.mContext, R.layout.dialog_show_rule, null)
        val tv_tips = view.findViewById<TextView>(R.id.tv_msg)
        // The ratio shown is 1 divided by the stored ratio, truncated to an Int. For example, 0.01
        // shows 100.
        tv_tips.text = "1、工具用户才可进行积分充值\n " +
                "2、活动发起的积分由小程序充值活动，充值比例人民币：积分=1:"+BigDecimalUtils.divide("1", SharePreferHelper.getRatio()).toInt()+" \n" +
                "3、活动参与获得的积分能在小程序商城兑换商品，由不同活动获得的积分不能同时使用"
        mDialog.setCancelable(true)
        mDialog.show()
        val window = mDialog.window
        // Window styling is applied after show(). A tap anywhere on the content closes the dialog.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window.setWindowAnimations(R.style.Dialog_Anim_Style)
        window.setContentView(view)
        view.setOnClickListener { mDialog.dismiss() }
    }
}
