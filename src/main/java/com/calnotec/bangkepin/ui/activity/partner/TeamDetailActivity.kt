/*
 * Shows one user's team as a paged list, with a header that shows that user's profile. getMyTeam
 * sends the user id, page and page size through the presenter, and the presenter answers in
 * getMyteamSon, which replaces or appends rows and refills the header each time. The shared page
 * counter is reset to 1 on first load and on pull-to-refresh, and onLoadMore advances it.
 * Comparing that counter with the list size decides whether more pages remain. The header view
 * fields are only assigned in getHeaderView, so initView must run before any response arrives.
 */
package com.calnotec.bangkepin.ui.activity.partner

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.TeamAdapater
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.TeamDetailContract
import com.calnotec.bangkepin.entity.TeamBean
import com.calnotec.bangkepin.entity.TeamEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.TeamDetailPresenter
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_team.*

import java.util.HashMap

class TeamDetailActivity : MVPBaseActivity<TeamDetailContract.View?, TeamDetailPresenter?>()
    , TeamDetailContract.View, OnLoadMoreListener, View.OnClickListener {

    /**
     * The adapter works on this same list instance, so clearing or appending here changes what it
     * shows once notifyDataSetChanged is called.
     */
    var mAdapter: TeamAdapater? = null
    var mList: ArrayList<TeamEntity> = ArrayList()
    /**
     * These header views stay null until getHeaderView runs, and getMyteamSon dereferences them
     * with !!.
     */
    var iv_head: ImageView? = null
    var tv_name: TextView? = null
    var tv_phone : TextView? = null
    var tv_number : TextView? = null
    var tv_date : TextView? = null
    var iv_status: ImageView? = null

    /**
     * The page number is 1-based for requests. It stays 0 only until initData sets it to 1.
     */
    var page = 0
    var pageSize = 10

    /**
     * Left as an empty string when the launching extras carry no userId, and it is still sent as
     * user_id.
     */
    var userId = "" //用户id

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_team
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getBundleExtras(extras: Bundle) {
        userId = extras.getString("userId","")
    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "我的团队"
        setSwiperefreshlayout(swiperefreshlayout)
        mAdapter = TeamAdapater(mList)
        // getHeaderView also fills the header view fields, so this line must run before any
        // response is handled.
        mAdapter!!.setHeaderView(getHeaderView())
        mAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        mAdapter!!.loadMoreModule.preLoadNumber = 4
        mAdapter!!.loadMoreModule.isAutoLoadMore = true
        // A first page that does not fill the screen does not trigger further loading.
        mAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }

    private fun initData() {
        page = 1
        getMyTeam()
    }

    private fun initEvent() {
        swiperefreshlayout.setOnRefreshListener {
            page = 1
            getMyTeam()
            // The spinner is hidden after one second whether or not the refresh response has
            // arrived.
            swiperefreshlayout.postDelayed(object : Runnable {
                override fun run() {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false)
                    }
                }
            }, 1000)
        }

        iv_back.setOnClickListener(this)
    }

    private fun getHeaderView(): View {
        var headView = LayoutInflater.from(context).inflate(R.layout.activity_team_detail_head,null)
        iv_head = headView.findViewById(R.id.iv_head)
        tv_name = headView.findViewById(R.id.tv_name)
        tv_phone = headView.findViewById(R.id.tv_phone)
        tv_number = headView.findViewById(R.id.tv_number)
        tv_date = headView.findViewById(R.id.tv_date)
        iv_status = headView.findViewById(R.id.iv_status)
        return headView
    }

    fun getMyTeam(){
        var map = HashMap<String,String>()
        map.put("user_id",userId)
        map.put("page_size",pageSize.toString())
        map.put("page",page.toString())
        // The page is passed separately so the callback knows whether to replace or append.
        mPresenter.getMyteamSon(page,map)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back -> finish(this)
        }
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    override fun onLoadMore() {
        // A short page means there is nothing more to fetch. For example, with page 2, size 10 and
        // 15 items, 20 > 15 ends loading, while 20 items would request page 3.
        if (page * pageSize > mList.size) {
            mAdapter!!.loadMoreModule.loadMoreEnd()
        } else {
            ++page
            getMyTeam()
        }
    }

    /**
     * A response for page 1 replaces the list, and any other page is appended. The header is
     * rewritten on every response.
     */
    override fun getMyteamSon(mPage: Int,teamBean: TeamBean) {
        if (1 == mPage) {
            mList.clear()
            mList.addAll(teamBean.list)
            mAdapter!!.data = mList
        } else {
            mList.addAll(teamBean.list)
        }
        mAdapter!!.notifyDataSetChanged()
        // This uses the page field rather than mPage, so it repeats the same short-page test as
        // onLoadMore.
        if (page * pageSize > mList.size) {
            mAdapter!!.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter!!.loadMoreModule.loadMoreComplete()
        }
        var userInfo = teamBean.userInfo
        tv_name!!.text = userInfo.nickName
        // An empty or missing mobile number shows a placeholder message instead of the number.
        tv_phone!!.text = if (TextUtils.isEmpty(userInfo.mobile)) "该用户尚未绑定手机号" else "电话："+userInfo.mobile

        tv_date!!.text = userInfo.create_time
        tv_number!!.text = userInfo.userCount

        var options: RequestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.mipmap.icon_head)
        Glide.with(BaseApplication.mContext)
            .load(userInfo.avatarUrl)
            .apply(options)
            .into(iv_head!!)

        // The badge is hidden when both flags are "0". When agent_open is "1" it shows the agent
        // icon, and in every other case it shows the VIP icon.
        if (userInfo.agent_open.equals("0") && userInfo.new_vip_open.equals("0")) {
            iv_status!!.visibility = View.GONE
        } else {
            iv_status!!.visibility = View.VISIBLE
            if (userInfo.agent_open.equals("1")) {
                iv_status!!.setImageResource(R.mipmap.icon_member_biaoshi)
            } else {
                iv_status!!.setImageResource(R.mipmap.icon_member_vip)
            }
        }

    }



}
