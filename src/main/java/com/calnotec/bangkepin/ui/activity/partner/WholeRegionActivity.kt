/*
 * Shows one region's sales, user and task statistics in a list header, with a paged ranking list
 * below it whose rows open deeper regions or shops. The region comes from the launch extras
 * (area_id, area_level, name). Each resume or pull-to-refresh asks the presenter for the header
 * detail and for page 1 of the list. The presenter answers through getWholeDetail(entity) and
 * getWholeDetailList(page, list). The shared fields page, type and u_type decide which list is
 * requested. The tab clicks (u_type), the rank buttons (type) and load-more (page) change those
 * fields and refetch. mList and mUserList are owned here and are the same list objects handed to
 * the two adapters, so they are changed in place and then the adapter is notified.
 */
package com.calnotec.bangkepin.ui.activity.partner

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.NationwideAdapter
import com.calnotec.bangkepin.adapter.WholeRegionUserAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.WholeRegionContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.WholeDetailEntity
import com.calnotec.bangkepin.entity.WholeRegionDetailEntity
import com.calnotec.bangkepin.entity.WholeUserEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.WholeRegionPresenter
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.netstatus.NetUtils

import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the presenter's view and also as the click and load-more listener, so every registered
 * view and the list adapter call back into this single instance.
 */
class WholeRegionActivity : MVPBaseActivity<WholeRegionContract.View, WholeRegionPresenter>(), WholeRegionContract.View, OnLoadMoreListener, View.OnClickListener {
    override fun getContentViewLayoutID(): Int = R.layout.activity_whole_region
    override fun getLoadingTargetView(): View? = null
    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    /**
     * Created in initView and used with !! everywhere after that, so any code touching it must run
     * after initView.
     */
    var mAdapter: NationwideAdapter? = null
    /**
     * Backing list of mAdapter: it is cleared and refilled for page 1 and appended to for later
     * pages, and it is the list that rows and click positions index into.
     */
    var mList = ArrayList<WholeDetailEntity>()
    /**
     * Backing list of the header's user adapter; each detail response replaces its whole content.
     */
    var mUserList = ArrayList<WholeUserEntity>()

    var tv_todayPrice: TextView? = null
    var tv_monthPrice: TextView? = null
    var tv_allPrice: TextView? = null
    var tv_todayRank: TextView? = null
    var tv_monthRank: TextView? = null
    var tv_allRank: TextView? = null
    var rl_total_user: RelativeLayout? = null
    var tv_pubCount: TextView? = null
    var tv_vipCount: TextView? = null
    var tv_toolsCount: TextView? = null
    var tv_pubUser: TextView? = null
    var tv_vipUser: TextView? = null
    var tv_toolUser: TextView? = null
    var userRecyclerView: RecyclerView? = null
    var userAdapter: WholeRegionUserAdapter? = null

    var ll_UserIncrease: LinearLayout? = null
    var tv_pubTodayUser: TextView? = null
    var tv_pubYesterdayUser: TextView? = null
    var tv_pubMonthUser: TextView? = null
    /**
     * Kept from the last detail response so that the public, VIP and tools switches in onClick can
     * refill the three increase labels without a new request; null means that section is hidden.
     */
    var userIncrease: WholeRegionDetailEntity.UserIncrease? = null

    var tv_rank_sales: TextView? = null
    var tv_rank_vip: TextView? = null
    var tv_rank_tool: TextView? = null
    var tv_area_name: TextView? = null

    var ll_taskInfo: LinearLayout? = null
    var rl_taskInfo: RelativeLayout? = null
    var tv_citySum: TextView? = null
    var tv_okSum: TextView? = null
    var tv_openSum: TextView? = null
    var tv_noSum: TextView? = null

    var ll_team: LinearLayout? = null
    var rl_industry_supervision: RelativeLayout? = null
    var tv_industry_supervision: TextView? = null
    var rl_business_hall: RelativeLayout? = null
    var tv_business_hall: TextView? = null

    /**
     * Default region parameters, overwritten by getBundleExtras; they are sent with both requests.
     */
    var area_id = ""
    var area_level = "1"
    /**
     * Rank dimension sent as "type": "1", "2" or "3", set by the sales, VIP and tools rank
     * buttons.
     */
    var type = "1"
    /**
     * List grouping sent as "u_type": "1", "2" or "3", set by the three name tabs; it also decides
     * what a row click opens.
     */
    var u_type = "1"
    var name = "大区"
    /**
     * 1-based page number; every request asks for 50 rows, so page * 50 is the row count expected
     * once that page has loaded.
     */
    var page = 1
    /**
     * Each missing extra falls back to the same default as the field's initial value, so a launch
     * without extras requests area_id "" at level "1".
     */
    override fun getBundleExtras(extras: Bundle) {
        area_id = extras.getString("area_id", "")
        area_level = extras.getString("area_level", "1")
        name = extras.getString("name", "大区")
    }

    /**
     * initView must come before initEvent, because initEvent dereferences mAdapter and
     * userAdapter, and both are created while initView builds the header.
     */
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()

    }

    /**
     * 初始化界面
     */
    private fun initView() {
        swiperefreshlayout = findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
        findViewById<TextView>(R.id.tv_name1).setText(name)
        // Levels 3 and 4 keep only the first tab, shown grey and without an underline, so u_type
        // stays "1" there; other levels show all three tabs.
        if (area_level == "3" || area_level == "4") {
            findViewById<RelativeLayout>(R.id.rl_name1).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.rl_name2).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.rl_name3).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_name1).setTextColor(Color.parseColor("#333333"))
            findViewById<View>(R.id.line1).setVisibility(View.GONE)
        } else {
            findViewById<RelativeLayout>(R.id.rl_name1).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.rl_name2).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.rl_name3).setVisibility(View.VISIBLE)
        }

        // The adapter receives the mList object itself, which is why the response callback can
        // change mList in place and then only notify.
        mAdapter = NationwideAdapter(mList)
        mAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // getHeaderView also creates the user adapter and binds the header fields, so everything
        // that uses those fields depends on this call.
        mAdapter!!.setHeaderView(getHeaderView())
        mAdapter!!.loadMoreModule.preLoadNumber = 4 //最后还有4个自动请求加载
        mAdapter!!.loadMoreModule.isAutoLoadMore = true //自动加载
        // Lets load-more fire even when page 1 does not fill the screen; onLoadMore then decides
        // from the row count whether another page exists.
        mAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = true //数量不足一页时是否加载更多

        findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mAdapter
        }

    }

    /**
     * Also serves as the first load, since onResume follows creation; page is reset before the
     * list call because getWholeDetailList reads it.
     */
    override fun onResume() {
        super.onResume()
        getWholeDetail()
        page = 1
        getWholeDetailList()
    }

    private fun initEvent() {
        // The refresh reloads both parts of the screen from page 1, like onResume.
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener {
            getWholeDetail()
            page = 1
            getWholeDetailList()
            // The spinner is hidden after a fixed 1000 ms, whether or not the responses have
            // arrived.
            findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).postDelayed(
                Runnable {
                    if (findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout) != null) {
                        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                    }
                }, 1000
            )
        }
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position >= mList.size) return@setOnItemClickListener
            val item = mList[position]
            if (u_type == "1") {//大区、省区
                val intent = Intent(BaseApplication.mContext, WholeRegionActivity::class.java)
                intent.putExtra("area_id", item.area_id)
                // Opens the next level down: a row with area_type "2" starts a new screen with
                // area_level "3". area_type has to be an integer string for toInt.
                intent.putExtra("area_level", (item.area_type.toInt() + 1).toString())
                intent.putExtra("name", item.name)
                startActivity(this, intent)
            } else if (u_type == "2") {//营业厅
                val intent = Intent(BaseApplication.mContext, WholeShopActivity::class.java)
                intent.putExtra("userId", item.id)
                startActivity(this, intent)
            }
        }
        // These are clicks on buttons inside the header's user rows; the position indexes
        // mUserList directly.
        userAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = mUserList[position]
            when (view.id) {
                R.id.ll_cexiao -> {//撤销
                    // Only shows a confirmation; the revoke request is sent from the dialog's
                    // confirm button.
                    showCexiaoDialog(item.user_id)
                }
                R.id.ll_renming -> {//任命
                    // Passes this screen's region together with the row's position_id.
                    val intent = Intent(BaseApplication.mContext, AppointActivity::class.java)
                    intent.putExtra("area_id", area_id)
                    intent.putExtra("area_level", area_level)
                    intent.putExtra("position_id", item.position_id)
                    startActivity(this, intent)
                }
                R.id.btn -> {
                    // ACTION_DIAL only opens the dialer with the number filled in; the call is not
                    // placed from here.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.setData(Uri.parse("tel:" + item.mobile))
                    startActivity(this, intent)
                }
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_name1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_name2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_name3).setOnClickListener(this)

    }

    /**
     * Header request: only the region is sent, and the answer arrives in getWholeDetail(entity).
     */
    fun getWholeDetail() {
        val map = HashMap<String, String>()
        map["area_id"] = area_id
        map["area_level"] = area_level
        mPresenter.getWholeDetail(map)
    }

    /**
     * The list request carries all of the current state. "page_size" must stay equal to the 50
     * used in the end-of-list checks in getWholeDetailList and onLoadMore.
     */
    fun getWholeDetailList() {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["page_size"] = "50"
        map["type"] = type
        map["area_id"] = area_id
        map["area_level"] = area_level
        map["u_type"] = u_type
        // page is passed separately so that the callback can tell a first page (replace the rows)
        // from a later one (append them).
        mPresenter.getWholeDetailList(page, map)
    }

    /**
     * Inflated with no parent and handed to the adapter as its header. It binds every header
     * widget to a field, creates userAdapter over mUserList, and routes the clickable header views
     * to onClick.
     */
    private fun getHeaderView(): View {
        val headView = LayoutInflater.from(context).inflate(R.layout.activity_whole_region_header, null)
        userRecyclerView = headView.findViewById(R.id.userRecyclerView)
        tv_todayPrice = headView.findViewById(R.id.tv_todayPrice)
        tv_monthPrice = headView.findViewById(R.id.tv_monthPrice)
        tv_allPrice = headView.findViewById(R.id.tv_allPrice)
        tv_todayRank = headView.findViewById(R.id.tv_todayRank)
        tv_monthRank = headView.findViewById(R.id.tv_monthRank)
        tv_allRank = headView.findViewById(R.id.tv_allRank)
        rl_total_user = headView.findViewById(R.id.rl_total_user)
        tv_pubCount = headView.findViewById(R.id.tv_pubCount)
        tv_vipCount = headView.findViewById(R.id.tv_vipCount)
        tv_toolsCount = headView.findViewById(R.id.tv_toolsCount)
        tv_pubUser = headView.findViewById(R.id.tv_pubUser)
        tv_vipUser = headView.findViewById(R.id.tv_vipUser)
        tv_toolUser = headView.findViewById(R.id.tv_toolUser)

        ll_UserIncrease = headView.findViewById(R.id.ll_UserIncrease)
        tv_pubTodayUser = headView.findViewById(R.id.tv_pubTodayUser)
        tv_pubYesterdayUser = headView.findViewById(R.id.tv_pubYesterdayUser)
        tv_pubMonthUser = headView.findViewById(R.id.tv_pubMonthUser)

        tv_rank_sales = headView.findViewById(R.id.tv_rank_sales)
        tv_rank_vip = headView.findViewById(R.id.tv_rank_vip)
        tv_rank_tool = headView.findViewById(R.id.tv_rank_tool)
        tv_area_name = headView.findViewById(R.id.tv_area_name)

        ll_taskInfo = headView.findViewById(R.id.ll_taskInfo)
        rl_taskInfo = headView.findViewById(R.id.rl_taskInfo)
        tv_citySum = headView.findViewById(R.id.tv_citySum)
        tv_okSum = headView.findViewById(R.id.tv_okSum)
        tv_openSum = headView.findViewById(R.id.tv_openSum)
        tv_noSum = headView.findViewById(R.id.tv_noSum)

        ll_team = headView.findViewById(R.id.ll_team)
        rl_industry_supervision = headView.findViewById(R.id.rl_industry_supervision)
        tv_industry_supervision = headView.findViewById(R.id.tv_industry_supervision)
        rl_business_hall = headView.findViewById(R.id.rl_business_hall)
        tv_business_hall = headView.findViewById(R.id.tv_business_hall)

        userRecyclerView!!.layoutManager = LinearLayoutManager(this@WholeRegionActivity)
        userAdapter = WholeRegionUserAdapter(mUserList)
        userRecyclerView!!.adapter = userAdapter

        rl_total_user!!.setOnClickListener(this)

        tv_pubUser!!.setOnClickListener(this)
        tv_vipUser!!.setOnClickListener(this)
        tv_toolUser!!.setOnClickListener(this)

        tv_rank_sales!!.setOnClickListener(this)
        tv_rank_vip!!.setOnClickListener(this)
        tv_rank_tool!!.setOnClickListener(this)

        rl_taskInfo!!.setOnClickListener(this)
        rl_industry_supervision!!.setOnClickListener(this)
        rl_business_hall!!.setOnClickListener(this)

        // The header title starts as the region name; setNameView later swaps it for the selected
        // tab's label.
        tv_area_name!!.setText(name)
        return headView
    }

    /**
     * Fills the header from one response. The task block and the increase/team blocks are hidden
     * when their parts are null, while shopInfo and userData are read without a check.
     */
    override fun getWholeDetail(entity: WholeRegionDetailEntity) {

        if (entity.taskInfo == null) {
            ll_taskInfo!!.visibility = View.GONE
        } else {
            ll_taskInfo!!.visibility = View.VISIBLE
            val taskInfo = entity.taskInfo
            // For example, cityOkSum 3, citySum 10 and cityScale 30 give "全省达成率(3/10)" and then
            // "30%" on a second line.
            tv_citySum!!.setText("全省达成率(" + taskInfo.cityOkSum + "/" + taskInfo.citySum + ")\n" + taskInfo.cityScale + "%")
            tv_okSum!!.setText(taskInfo.okSum)
            tv_openSum!!.setText(taskInfo.openSum)
            tv_noSum!!.setText(taskInfo.noSum)
        }

        val shopInfo = entity.shopInfo
        tv_todayPrice!!.text = shopInfo.todayPrice
        tv_monthPrice!!.text = shopInfo.monthPrice
        tv_allPrice!!.text = shopInfo.allPrice
        tv_todayRank!!.text = shopInfo.todayRank
        tv_monthRank!!.text = shopInfo.monthRank
        tv_allRank!!.text = shopInfo.allRank

        val userData = entity.userData
        tv_pubCount!!.text = userData.pubCount
        tv_vipCount!!.text = userData.vipCount
        tv_toolsCount!!.text = userData.toolsCount

        // Stored for later tab switches; the labels are first filled with the public-user figures.
        userIncrease = entity.userIncrease
        if (userIncrease == null) {
            ll_UserIncrease!!.visibility = View.GONE
            ll_team!!.visibility = View.GONE
        } else {
            ll_UserIncrease!!.visibility = View.VISIBLE
            tv_pubTodayUser!!.text = userIncrease!!.pubTodayUser
            tv_pubYesterdayUser!!.text = userIncrease!!.pubYesterdayUser
            tv_pubMonthUser!!.text = userIncrease!!.pubMonthUser

            // The team counts appear only together with the user-increase section.
            ll_team!!.visibility = View.VISIBLE
            tv_industry_supervision!!.text = entity.industrySum
            tv_business_hall!!.text = entity.shopSum
        }
        // The user list is fully replaced, never appended, so a refresh cannot leave duplicate
        // rows.
        mUserList.clear()
        mUserList.addAll(entity.userList)
        userAdapter!!.notifyDataSetChanged()
    }

    /**
     * Callback for a list page: mPage 1 replaces the rows and reassigns the adapter data, and any
     * other page appends.
     */
    override fun getWholeDetailList(mPage: Int, list: ArrayList<WholeDetailEntity>) {
        if (mPage == 1) {
            mList.clear()
            mList.addAll(list)
            mAdapter!!.data = mList
        } else {
            mList.addAll(list)
        }

        // The current type and u_type are copied into the adapter on every response, so rows
        // render for the active tab and rank.
        mAdapter!!.type = type
        mAdapter!!.user_type = u_type
        mAdapter!!.notifyDataSetChanged()

        // End-of-list test. Page 1 with 50 rows gives 50 > 50, false, so more may load. Page 1
        // with 30 rows gives 50 > 30, which ends loading. If page 3 adds nothing to 100 rows, 150
        // > 100 ends it too.
        if (this.page * 50 > mList.size) {
            mAdapter!!.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter!!.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * After a successful revoke only the header is fetched again, because the user rows come from
     * the detail response.
     */
    override fun unsetRegion(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort("成功")
        getWholeDetail()
    }

    /**
     * Repeats the end test before asking for more. With 100 rows on page 2 the test 100 > 100 is
     * false, so page becomes 3 and is requested; a short page stops it.
     */
    override fun onLoadMore() {
        if (page * 50 > mList.size) {
            mAdapter!!.loadMoreModule.loadMoreEnd(false)
        } else {
            page++
            getWholeDetailList()
        }
    }

    /**
     * Single click handler for the header views and the title bar.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish(this)
            }
            R.id.tv_name1 -> {
                setNameView(findViewById<TextView>(R.id.tv_name1))
            }
            R.id.tv_name2 -> {
                setNameView(findViewById<TextView>(R.id.tv_name2))
            }
            R.id.tv_name3 -> {
                setNameView(findViewById<TextView>(R.id.tv_name3))
            }
            // The three increase switches only change the selection style and relabel from
            // userIncrease; nothing is fetched.
            R.id.tv_pubUser -> {
                setUserView(tv_pubUser!!)
                if (userIncrease != null) {
                    tv_pubTodayUser!!.text = userIncrease!!.pubTodayUser
                    tv_pubYesterdayUser!!.text = userIncrease!!.pubYesterdayUser
                    tv_pubMonthUser!!.text = userIncrease!!.pubMonthUser
                }
            }
            R.id.tv_vipUser -> {
                setUserView(tv_vipUser!!)
                if (userIncrease != null) {
                    tv_pubTodayUser!!.text = userIncrease!!.vipTodayUser
                    tv_pubYesterdayUser!!.text = userIncrease!!.vipYesterdayUser
                    tv_pubMonthUser!!.text = userIncrease!!.vipMonthUser
                }
            }
            R.id.tv_toolUser -> {
                setUserView(tv_toolUser!!)
                if (userIncrease != null) {
                    tv_pubTodayUser!!.text = userIncrease!!.toolsTodayUser
                    tv_pubYesterdayUser!!.text = userIncrease!!.toolsYesterdayUser
                    tv_pubMonthUser!!.text = userIncrease!!.toolsMonthUser
                }
            }
            // Each rank button sets type, restarts at page 1 and refetches, then marks itself as
            // selected.
            R.id.tv_rank_sales -> {
                type = "1"
                page = 1
                getWholeDetailList()
                setRankView(tv_rank_sales!!)
            }
            R.id.tv_rank_vip -> {
                type = "2"
                page = 1
                getWholeDetailList()
                setRankView(tv_rank_vip!!)
            }
            R.id.tv_rank_tool -> {
                type = "3"
                page = 1
                getWholeDetailList()
                setRankView(tv_rank_tool!!)
            }

            // The task screen gets area_id under the key "province".
            R.id.rl_taskInfo -> {//任务详情
                val intent = Intent(BaseApplication.mContext, WholeTaskActivity::class.java)
                intent.putExtra("province", area_id)
                startActivity(this, intent)
            }
            // The store screen receives the same region level as this screen.
            R.id.rl_business_hall -> {//商圈营业厅
                val intent = Intent(BaseApplication.mContext, WholeCityShopActivity::class.java)
                intent.putExtra("area_id", area_id)
                intent.putExtra("area_level", area_level)
                startActivity(this, intent)
            }
        }
    }

    /**
     * Greys all three tabs and hides their underlines, then highlights the chosen one. It sets
     * u_type and the header title from that tab and reloads page 1. Any view other than tv_name1
     * or tv_name2 counts as the third tab.
     */
    private fun setNameView(textView: TextView) {
        val color3 = Color.parseColor("#333333");
        findViewById<TextView>(R.id.tv_name1).setTextColor(color3)
        findViewById<TextView>(R.id.tv_name2).setTextColor(color3)
        findViewById<TextView>(R.id.tv_name3).setTextColor(color3)
        findViewById<View>(R.id.line1).setVisibility(View.GONE)
        findViewById<View>(R.id.line2).setVisibility(View.GONE)
        findViewById<View>(R.id.line3).setVisibility(View.GONE)

        if (textView == findViewById<TextView>(R.id.tv_name1)) {
            u_type = "1"
            findViewById<TextView>(R.id.tv_name1).setTextColor(Color.parseColor("#178FFF"))
            findViewById<View>(R.id.line1).setVisibility(View.VISIBLE)
            tv_area_name!!.setText(name)
        } else if (textView == findViewById<TextView>(R.id.tv_name2)) {
            u_type = "2"
            findViewById<TextView>(R.id.tv_name2).setTextColor(Color.parseColor("#178FFF"))
            findViewById<View>(R.id.line2).setVisibility(View.VISIBLE)
            tv_area_name!!.setText("营业厅")
        } else {
            u_type = "3"
            findViewById<TextView>(R.id.tv_name3).setTextColor(Color.parseColor("#178FFF"))
            findViewById<View>(R.id.line3).setVisibility(View.VISIBLE)
            tv_area_name!!.setText("个人")
        }
        // page is reset so the callback replaces rows from the previous tab instead of appending
        // to them.
        page = 1
        getWholeDetailList()
    }

    /**
     * Pure styling: all three switches are reset to blue text on their white backgrounds, then the
     * chosen one gets white text and no background. Any view other than the first two is treated
     * as the tools switch.
     */
    private fun setUserView(textView: TextView) {
        val color = Color.parseColor("#178FFF");
        tv_pubUser!!.setTextColor(color)
        tv_vipUser!!.setTextColor(color)
        tv_toolUser!!.setTextColor(color)
        tv_pubUser!!.setBackgroundResource(R.drawable.drawable_ffffff_30_2)
        tv_vipUser!!.setBackgroundColor(Color.parseColor("#ffffff"))
        tv_toolUser!!.setBackgroundResource(R.drawable.drawable_ffffff_30_4)
        if (textView == tv_pubUser) {
            tv_pubUser!!.setTextColor(Color.parseColor("#ffffff"))
            tv_pubUser!!.setBackgroundResource(0)
        } else if (textView == tv_vipUser) {
            tv_vipUser!!.setTextColor(Color.parseColor("#ffffff"))
            tv_vipUser!!.setBackgroundResource(0)
        } else {
            tv_toolUser!!.setTextColor(Color.parseColor("#ffffff"))
            tv_toolUser!!.setBackgroundResource(0)
        }
    }

    /**
     * Same styling scheme as setUserView, applied to the three rank buttons; it does not touch
     * type or reload.
     */
    private fun setRankView(textView: TextView) {
        val color = Color.parseColor("#178FFF");
        tv_rank_sales!!.setTextColor(color)
        tv_rank_vip!!.setTextColor(color)
        tv_rank_tool!!.setTextColor(color)
        tv_rank_sales!!.setBackgroundResource(R.drawable.drawable_ffffff_20_1)
        tv_rank_vip!!.setBackgroundColor(Color.parseColor("#ffffff"))
        tv_rank_tool!!.setBackgroundResource(R.drawable.drawable_ffffff_20_3)
        if (textView == tv_rank_sales) {
            tv_rank_sales!!.setTextColor(Color.parseColor("#ffffff"))
            tv_rank_sales!!.setBackgroundResource(0)
        } else if (textView == tv_rank_vip) {
            tv_rank_vip!!.setTextColor(Color.parseColor("#ffffff"))
            tv_rank_vip!!.setBackgroundResource(0)
        } else {
            tv_rank_tool!!.setTextColor(Color.parseColor("#ffffff"))
            tv_rank_tool!!.setBackgroundResource(0)
        }
    }

    /**
     * Confirmation for revoking user_id. The dialog cannot be dismissed by back or outside taps,
     * and only confirm sends unsetRegion, whose success callback refreshes the header.
     */
    fun showCexiaoDialog(user_id: String) {
        val dialog: AlertDialog = AlertDialog.Builder(context).create()
        val inflate: View = View.inflate(BaseApplication.mContext, R.layout.dialog_show_cexiao, null)
        val tvCancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = inflate.findViewById<TextView>(R.id.tv_confirm)
        dialog.setCancelable(false)
        // The custom layout goes onto the window after show(), because an AlertDialog sets up its
        // own content when it is first shown and would replace a layout set earlier.
        dialog.show()
        val window: Window? = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.Dialog_Anim_Style) //添加动画
        window?.setContentView(inflate)
        tvCancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })
        tvConfirm!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The dialog closes before the request is sent; the result is reported only
                // through the unsetRegion callback.
                dialog.dismiss()
                val map = HashMap<String, String>()
                map["user_id"] = user_id
                mPresenter.unsetRegion(map)
            }
        })
    }


    private fun initData() {
    }


}
