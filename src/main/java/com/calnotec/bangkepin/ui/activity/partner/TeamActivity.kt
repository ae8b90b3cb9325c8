/*
 * Shows a paged, sortable list of team members under a header that shows counts, an invite code
 * and a status hint. initViewsAndEvents builds the adapter with its header and load-more setup,
 * requests page 1, then wires pull-to-refresh, item clicks and the back button. Every request goes
 * through getMyTeam(), which sends the current sort key, sort order, page size and page to the
 * presenter. The presenter answers through getMyTeam(mPage, teamBean), which replaces the list on
 * page 1 or appends to it, then updates the header. page, order_key, order_type and mList are
 * shared state, so refresh and sort clicks reset page to 1 before asking again.
 */
package com.calnotec.bangkepin.ui.activity.partner

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.TeamAdapater
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.TeamContract
import com.calnotec.bangkepin.entity.TeamBean
import com.calnotec.bangkepin.entity.TeamEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.TeamPresenter
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.netstatus.NetUtils

class TeamActivity : MVPBaseActivity<TeamContract.View, TeamPresenter>(), TeamContract.View, OnLoadMoreListener, View.OnClickListener {
    var mAdapter: TeamAdapater? = null
    /**
     * This is the same list instance given to the adapter, so clears and additions show up after
     * notifyDataSetChanged.
     */
    var mList: ArrayList<TeamEntity> = arrayListOf()
    /**
     * Requests count pages from 1: initData, refresh and sort clicks set it to 1, and onLoadMore
     * raises it by one.
     */
    var page = 0
    /**
     * This is sent as page_size and is also used in the load-more check. With 10, after page 2 at
     * least 20 items must be loaded before page 3 is asked for.
     */
    var pageSize = 10
    var tv_hint: TextView? = null
    var tv_number: TextView? = null
    var tv_total_number: TextView? = null
    var tv_code: TextView? = null
    var tv_copy: TextView? = null
    var tv_date: TextView? = null
    var ll_date: LinearLayout? = null
    var iv_date: ImageView? = null
    var ll_team: LinearLayout? = null
    var tv_team: TextView? = null
    var iv_team: ImageView? = null
    /**
     * 排序关键字：1注册时间 2推荐数量
     */
    var order_key = "1"

    /**
     * 排序方式：1 升序 2 降序
     */
    var order_type = "1"
    /**
     * Holds the invite code from the last response. tv_copy copies it, and it stays an empty
     * string until the first response arrives.
     */
    var code = ""

    var tv_general: TextView? = null
    var tv_member: TextView? = null
    var tv_facilitator: TextView? = null
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_team
    }
    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    /**
     * The order matters because initView creates mAdapter, and initEvent dereferences it with !!.
     */
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "我的团队"
        setSwiperefreshlayout(findViewById(R.id.swiperefreshlayout))

        mAdapter = TeamAdapater(mList)
        // getHeaderView fills the tv_, ll_ and iv_ fields, which stay null until then, while
        // onClick and the response handler dereference them with !!.
        mAdapter!!.setHeaderView(getHeaderView())
        mAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // Load more starts when the list is scrolled to within 4 items of its end.
        mAdapter!!.loadMoreModule.preLoadNumber = 4
        mAdapter!!.loadMoreModule.isAutoLoadMore = true
        // When the first page doesn't fill the screen, load more is not triggered.
        mAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

    }

    private fun initData() {
        page = 1
        getMyTeam()

    }

    private fun initEvent() {
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The refresh waits one second, sends the request and hides the spinner at once,
                // without waiting for the response.
                findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).postDelayed(object : Runnable {
                    override fun run() {
                        page = 1
                        getMyTeam()
                        if (null != findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)) {
                            findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                        }
                    }
                }, 1000)
            }
        })
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position >= mList.size) {
                return@setOnItemClickListener
            }
            val intent = Intent(BaseApplication.mContext, TeamDetailActivity::class.java)
            val item = mList[position]
            // The detail screen gets the member's user_id under the key "userId".
            intent.putExtra("userId", item.user_id)
            startActivity(this, intent)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

    }

    private fun getHeaderView(): View {
        // The layout is inflated with no parent and is then handed to the adapter as its header.
        val view = LayoutInflater.from(context).inflate(R.layout.activity_team_head, null)
        tv_hint = view.findViewById(R.id.tv_hint)
        tv_number = view.findViewById(R.id.tv_number)
        tv_copy = view.findViewById(R.id.tv_copy)
        tv_total_number = view.findViewById(R.id.tv_total_number)
        tv_code = view.findViewById(R.id.tv_code)
        tv_general = view.findViewById(R.id.tv_general)
        tv_member = view.findViewById(R.id.tv_member)
        tv_facilitator = view.findViewById(R.id.tv_facilitator)
        ll_date = view.findViewById(R.id.ll_date)
        tv_date = view.findViewById(R.id.tv_date)
        iv_date = view.findViewById(R.id.iv_date)
        ll_team = view.findViewById(R.id.ll_team)
        tv_team = view.findViewById(R.id.tv_team)
        iv_team = view.findViewById(R.id.iv_team)
        tv_copy!!.setOnClickListener(this)
        ll_date!!.setOnClickListener(this)
        ll_team!!.setOnClickListener(this)

        return view
    }

    /**
     * Reads the current order and page fields at call time, so callers change them first.
     */
    fun getMyTeam() {
        val map = HashMap<String, String>()
        map.put("order_key", order_key)
        map.put("order_type", order_type)
        map.put("page_size", pageSize.toString())
        map.put("page", page.toString())
        // page is passed on its own as well as in the map, so the response can tell whether to
        // replace or append.
        mPresenter.getMyTeam(page, map)
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back-> {
                finish(this)
            }
            R.id.tv_copy -> {
                // Puts the current invite code on the clipboard as plain text.
                var cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("Label", code))
                ToastUtils.getInstance().CenterShort("复制成功")


            }
            R.id.ll_date -> {
                // Tapping the active column flips the sort direction. Tapping the other column
                // switches to it in ascending order, highlights its text and sets the other
                // column's icon back to neutral.
                if (order_key == "1") {
                    order_type = if (order_type == "1") "2" else "1"
                    iv_date!!.setImageResource(if (order_type == "1") R.mipmap.icon_sort_asc else R.mipmap.icon_sort_des)
                } else {
                    order_key = "1"
                    order_type = "1"
                    iv_date!!.setImageResource(R.mipmap.icon_sort_asc)
                    tv_date!!.setTextColor(Color.parseColor("#FC4801"))
                    tv_team!!.setTextColor(Color.parseColor("#AAAAAA"))
                    iv_team!!.setImageResource(R.mipmap.icon_sort)
                }
                // Resetting to page 1 makes the response replace the list, so the new order isn't
                // appended to the old one.
                page = 1
                getMyTeam()
            }
            R.id.ll_team -> {
                if (order_key == "2") {
                    order_type = if (order_type == "1") "2" else "1"
                    iv_team!!.setImageResource(if (order_type == "1") R.mipmap.icon_sort_asc else R.mipmap.icon_sort_des)
                } else {
                    order_key = "2"
                    order_type = "1"
                    iv_team!!.setImageResource(R.mipmap.icon_sort_asc)
                    tv_team!!.setTextColor(Color.parseColor("#FC4801"))
                    tv_date!!.setTextColor(Color.parseColor("#AAAAAA"))
                    iv_date!!.setImageResource(R.mipmap.icon_sort)

                }
                page = 1
                getMyTeam()
            }
        }


    }

    override fun onLoadMore() {
        // A full last page suggests more data. With page 2, pageSize 10 and 20 items, 20 <= 20, so
        // page 3 is requested. With 17 items, load more ends.
        if (page * pageSize <= mList.size) {
            page += 1
            getMyTeam()
        } else {
            mAdapter!!.loadMoreModule.loadMoreEnd(false)
        }
    }
    override fun getMyTeam(mPage: Int, teamBean: TeamBean){

            // Page 1 clears the list and refills it, then sets it as the adapter's data again.
            // Later pages only append.
            if (mPage == 1) {
                mList.clear()
                mList.addAll(teamBean.list)
                mAdapter!!.data = mList
            } else {
                mList.addAll(teamBean.list)
            }
            mAdapter!!.notifyDataSetChanged()
        // Uses the same full-page rule as onLoadMore to choose between completing this load and
        // ending load more.
        if (page * pageSize <= mList.size) {
            mAdapter!!.loadMoreModule.loadMoreComplete()
        } else {
            mAdapter!!.loadMoreModule.loadMoreEnd(false)
        }
            code = teamBean.code
            // Adds today's count in brackets next to the header total.
            tv_number!!.text = "（今日+" + teamBean.todayCount + "）"
            tv_total_number!!.text = teamBean.listCount
            tv_code!!.text = code
            tv_general!!.text = teamBean.pubUserCount
            tv_member!!.text = teamBean.vipUserCount
            tv_facilitator!!.text = teamBean.fuwuUserCount
            val  userInfo =  teamBean.  userInfo

            // Picks the hint. agent_open "1" always gives fixed text. Otherwise usersum is
            // compared with listCount, and toInt() throws if either is not a whole number.
            if (userInfo.agent_open == "1") {
                //已经成为服务商
                tv_hint!!.text = "您已成为服务商，享受最高分佣"
            } else {
                // With new_vip_open "1", the text changes only when usersum is less than
                // listCount. Otherwise the previous hint stays.
                if( userInfo.new_vip_open == "1"&&userInfo.vipData.usersum.toInt()<teamBean.listCount.toInt()){
                    tv_hint!!.text = "已推广" + teamBean.listCount + "个用户，享受推广购物分佣"
                }else if(userInfo.new_vip_open == "0"){
                    // Example: usersum "10" and listCount "7" give a hint saying 3 more users are
                    // needed. When usersum is not greater, the already-promoted text is used.
                    // new_vip_open values other than "0" and "1" leave the hint unchanged.
                    if(userInfo.vipData.usersum.toInt()>teamBean.listCount.toInt()){
                        tv_hint!!.text = "再推广" + (userInfo.  vipData.usersum.toInt()-teamBean.listCount.toInt()) + "名用户购物满"+userInfo.vipData.money+"元升级为会员推广佣有推广分佣权利"
                    }else{
                        tv_hint!!.text = "已推广" + teamBean.listCount + "名用户再购物满"+userInfo.vipData.money+"元升级为会员推广佣有推广分佣权利"
                    }
                }
            }
    }
}
