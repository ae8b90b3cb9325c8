/*
 * Shows a nationwide summary screen: a header of totals and a paged ranking list below it. Data
 * goes out through the presenter as two requests, getWholeIndex for the header figures and
 * getWholeList for the list, and comes back through the View callbacks of the same names. The
 * fields page, area_type and shop_type make up each list request. The spinner and the three rank
 * tabs change a filter and reset page to 1, so the reply replaces the list, while load-more raises
 * page and the reply is appended.
 */
package com.calnotec.bangkepin.ui.activity.partner

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.NationwideAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.NationwideContract
import com.calnotec.bangkepin.entity.WholeDetailEntity
import com.calnotec.bangkepin.entity.WholeEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.NationwidePresenter
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_nationwide.*

/**
 * @Description: 全国总后台
 */
class NationwideActivity : MVPBaseActivity<NationwideContract.View, NationwidePresenter>(), NationwideContract.View,
    OnLoadMoreListener, View.OnClickListener {

    var mSpinner: Spinner? = null
    var mItems: Array<String>? = null
    var tv_buyUserCount: TextView? = null
    var tv_AllUserCount: TextView? = null
    var tv_UserBuyRate: TextView? = null

    var tv_rank_sales: TextView? = null
    var tv_rank_vip: TextView? = null
    var tv_rank_tool: TextView? = null

    var rl_total_user: RelativeLayout? = null
    var tv_pub_count: TextView? = null
    var tv_vip_count: TextView? = null
    var tv_tool_count: TextView? = null
    var tv_todayPrice: TextView? = null
    var tv_monthPrice: TextView? = null
    var tv_totalPrice: TextView? = null
    var tv_lastmonthPrice: TextView? = null
    var tv_yearmonthPrice: TextView? = null
    var tv_monthAverage: TextView? = null

    var mAdapter: NationwideAdapter? = null
    var mList: ArrayList<WholeDetailEntity> = ArrayList()
    // One-based page number sent with each list request; the reply callback compares it with the
    // list size to decide whether more pages exist.
    var page = 1
    // Ranking kind sent to the server and copied to the adapter: "1", "2" or "3", set by the three
    // rank tabs.
    var shop_type = "1"
    // Spinner position plus one, so the first entry gives "1"; the value "4" turns off the
    // adapter's showMore flag.
    var area_type = "1"

    override fun initViewsAndEvents() {
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        tv_title.text = "全国总后台"
        setSwiperefreshlayout(swiperefreshlayout)

        mAdapter = NationwideAdapter(mList)
        // The header and load-more hooks are wired before the adapter is attached, and the header
        // views must exist before the header callback fills them.
        mAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        mAdapter!!.setHeaderView(getHeaderView())

        // Asks for the next page when four items remain unseen. Load-more is also allowed when the
        // first page does not fill the screen.
        mAdapter!!.loadMoreModule.preLoadNumber = 4
        mAdapter!!.loadMoreModule.isAutoLoadMore = true
        mAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = true

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }

    private fun initEvent() {
        swiperefreshlayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull to refresh reloads page 1 of the list and the header together. The
                // spinner is hidden after a fixed second, whether or not the replies have arrived.
                page = 1
                getWholeList()
                mPresenter.getWholeIndex()
                swiperefreshlayout.postDelayed({
                    swiperefreshlayout?.let { it.isRefreshing = false }
                }, 1000)
            }
        })

        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position >= mList.size) {
                return@setOnItemClickListener
            }
            val entity = mList.get(position)
            val intent = Intent(BaseApplication.mContext, WholeRegionActivity::class.java)
            intent.putExtra("area_id", entity.area_id)
            // Opens the next level down. For example, area_type "1" sends area_level "2"; toInt
            // throws NumberFormatException if area_type is not numeric.
            intent.putExtra("area_level", (entity.area_type.toInt() + 1).toString())
            intent.putExtra("name", entity.name)
            startActivity(this@NationwideActivity, intent)
        }

        iv_back.setOnClickListener(this)
    }

    private fun initData() {
        // The header is requested first, then page 1 of the list using the default filters
        // "1"/"1".
        mPresenter.getWholeIndex()
        page = 1
        getWholeList()
    }

    private fun getHeaderView(): View {
        // The header is inflated with no parent. Its child views are kept in fields so
        // getWholeIndex and the tab handlers can reach them later.
        val headerView = LayoutInflater.from(getContext()).inflate(R.layout.activity_nationwide_header, null)
        rl_total_user = headerView.findViewById(R.id.rl_total_user)
        tv_pub_count = headerView.findViewById(R.id.tv_pub_count)
        tv_vip_count = headerView.findViewById(R.id.tv_vip_count)
        tv_tool_count = headerView.findViewById(R.id.tv_tool_count)
        tv_todayPrice = headerView.findViewById(R.id.tv_todayPrice)
        tv_monthPrice = headerView.findViewById(R.id.tv_monthPrice)
        tv_totalPrice = headerView.findViewById(R.id.tv_totalPrice)
        tv_lastmonthPrice = headerView.findViewById(R.id.tv_lastmonthPrice)
        tv_yearmonthPrice = headerView.findViewById(R.id.tv_yearmonthPrice)
        tv_monthAverage = headerView.findViewById(R.id.tv_monthAverage)
        tv_buyUserCount = headerView.findViewById(R.id.tv_buyUserCount)
        tv_AllUserCount = headerView.findViewById(R.id.tv_AllUserCount)
        tv_UserBuyRate = headerView.findViewById(R.id.tv_UserBuyRate)
        tv_rank_sales = headerView.findViewById(R.id.tv_rank_sales)
        tv_rank_vip = headerView.findViewById(R.id.tv_rank_vip)
        tv_rank_tool = headerView.findViewById(R.id.tv_rank_tool)
        mSpinner = headerView.findViewById(R.id.spinner)

        rl_total_user!!.setOnClickListener(this)
        tv_rank_sales!!.setOnClickListener(this)
        tv_rank_vip!!.setOnClickListener(this)
        tv_rank_tool!!.setOnClickListener(this)
        initSpinner()
        return headerView
    }

    //初始化地区spinner
    private fun initSpinner() {
        // The entries come from the district string array; their order decides the area_type each
        // position sends.
        mItems = resources.getStringArray(R.array.district)
        val adapter = ArrayAdapter(this, R.layout.spinner_item, mItems)
        mSpinner!!.setAdapter(adapter)
        // The first entry is selected before the listener is attached, which matches the default
        // area_type "1".
        mSpinner!!.setSelection(0, true)
        mSpinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 gives "1" and position 3 gives "4"; page resets so the reply replaces
                // the list.
                area_type = (position + 1).toString()
                page = 1
                getWholeList()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        })
    }

    fun getWholeList() {
        var map: HashMap<String, String> = HashMap()
        map.put("page", page.toString())
        // The page size of 50 is also hard-coded in onLoadMore and the list callback; all three
        // must agree for end-of-list detection.
        map.put("page_size", "50")
        map.put("area_type", area_type)
        map.put("shop_type", shop_type)
        mPresenter.getWholeList(page, map)
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_nationwide
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    // Handles the back button, the total-user row, which opens WholeUserActivity, and the three
    // rank tabs.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.rl_total_user -> {
                startActivity(this, Intent(BaseApplication.mContext, WholeUserActivity::class.java))
            }
            //总成交额排行榜
            R.id.tv_rank_sales -> {
                // Each tab sets its shop_type, reloads from page 1 and then restyles the tabs.
                shop_type = "1"
                page = 1
                getWholeList()
                setRankView(tv_rank_sales!!)
            }
            //总领证人数排行榜
            R.id.tv_rank_vip -> {
                shop_type = "2"
                page = 1
                getWholeList()
                setRankView(tv_rank_vip!!)
            }
            //总工具使用排行榜
            R.id.tv_rank_tool -> {
                shop_type = "3"
                page = 1
                getWholeList()
                setRankView(tv_rank_tool!!)
            }
        }
    }

    //设置排行榜的view样式
    private fun setRankView(textView: TextView) {
        // All three tabs are first reset to the unselected look. The outer tabs get the rounded
        // drawables and the middle one a plain white background. The chosen tab is then drawn with
        // white text and no background.
        val stringColor = Color.parseColor("#178FFF")
        tv_rank_sales!!.setTextColor(stringColor)
        tv_rank_vip!!.setTextColor(stringColor)
        tv_rank_tool!!.setTextColor(stringColor)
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

    override fun onLoadMore() {
        // A total smaller than page times 50 means the last page came back short. For example,
        // page 2 with 80 rows gives 100 > 80, so loading ends; page 2 with 100 rows asks for page
        // 3.
        if (page * 50 > mList.size) {
            mAdapter!!.loadMoreModule.loadMoreEnd(false)
        } else {
            page++
            getWholeList()
        }
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    //获取全国总后台
    override fun getWholeIndex(wholeEntity: WholeEntity) {
        var userData = wholeEntity.userData
        tv_pub_count!!.setText(userData.pubCount)
        tv_vip_count!!.setText(userData.vipCount)
        tv_tool_count!!.setText(userData.toolsCount)
        var shopData = wholeEntity.shopData
        tv_todayPrice!!.setText(shopData.todayPrice)
        tv_monthPrice!!.setText(shopData.monthPrice)
        tv_totalPrice!!.setText(shopData.totalPrice)
        tv_lastmonthPrice!!.setText(shopData.lastmonthPrice)
        tv_yearmonthPrice!!.setText(shopData.yearmonthPrice)
        tv_monthAverage!!.setText(shopData.monthAverage)
        tv_buyUserCount!!.setText(shopData.buyUserCount)
        tv_AllUserCount!!.setText(shopData.allUserCount)
        tv_UserBuyRate!!.setText(shopData.userBuyRate + "%")
    }

    //获取列表数据
    override fun getWholeList(mPage: Int, list: ArrayList<WholeDetailEntity>) {
        // Page 1 clears mList and refills it, and the adapter is pointed at that same list. Later
        // pages append to mList, which the adapter already holds.
        if (mPage == 1) {
            mList.clear()
            mList.addAll(list)
            mAdapter!!.data = mList
        } else {
            mList.addAll(list)
        }
        // The adapter receives the current filters each time, so rows are drawn for the ranking
        // kind and area level that were just requested.
        mAdapter!!.type = shop_type
        mAdapter!!.showMore = area_type != "4"
        mAdapter!!.notifyDataSetChanged()
        // Uses the same test as onLoadMore. For example, page 1 returning 30 rows gives 50 > 30,
        // which ends loading; exactly 50 rows keeps load-more enabled.
        if (page * 50 > mList.size) {
            mAdapter!!.loadMoreModule.loadMoreEnd(false)
        } else {
            mAdapter!!.loadMoreModule.loadMoreComplete()
        }
    }
}
