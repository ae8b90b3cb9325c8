/*
 * Runs a goods search screen whose launch bundle sets a name, category, recommend flag, type and
 * screening flag, and these decide which header, tabs and filter button show. With no name it
 * opens on a search-history panel loaded through the presenter; with a name it opens on results
 * and requests page 1 at once. Every query goes through getGoodsLists, which builds a parameter
 * map from the search box and the category, type, sort and page fields, and the presenter answers
 * through the SearchContract.View callbacks. Results collect in searchList, which the list adapter
 * and the two-column grid adapter share, so switching layout keeps what was loaded. Each filter or
 * sort change resets page to 1 before requesting, and load-more raises it.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.SearchLineAdapter
import com.calnotec.bangkepin.adapter.SearchRowAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.SearchContract
import com.calnotec.bangkepin.entity.CategoryBean
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.PointsEntity
import com.calnotec.bangkepin.entity.SearchEntity
import com.calnotec.bangkepin.entity.TypeEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.SearchPresenter
import com.calnotec.bangkepin.ui.popwindow.ScreenPopwin
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.basics.util.netstatus.NetUtils
import com.calnotec.basics.view.FlowLayout

class SearchActivity : MVPBaseActivity<SearchContract.View, SearchPresenter>(), SearchContract.View, View.OnClickListener, OnLoadMoreListener {
    /**
     * Single-column adapter, built in initView so it exists from the start; rowAdapter is only
     * created by setType on the first switch to the grid.
     */
    var lineAdapter: SearchLineAdapter? = null
    var rowAdapter: SearchRowAdapter? = null

    var mLinearLayoutManager: LinearLayoutManager? = null
    var mGridLayoutManager: GridLayoutManager? = null
    /**
     * Backing list for both adapters: page 1 results replace its contents and later pages append
     * to it.
     */
    var searchList = ArrayList<GoodsEntity>()
    /**
     * Category choices for the filter popup, filled by getcategoryList; their isOption flags are
     * read when the filter is confirmed.
     */
    var screenList = ArrayList<TypeEntity>()
    var mScreenPopwin: ScreenPopwin? = null
    /**
     * Saved search terms shown in the FlowLayout, which is bound to this same list, so it must be
     * changed in place and followed by notifyDataSetChanged.
     */
    var historyList = ArrayList<SearchEntity>()
    var mAlertDialog: AlertDialog? = null

    /**
     * When true, the filter button shows even with a category set, and only categories whose
     * is_show is "1" are offered.
     */
    var is_screen = false

    /**
     * True for the single-column list, false for the two-column grid; picks which adapter receives
     * results, load-more state and the ratio.
     */
    var isLine = true
    var name = ""
    /**
     * Comma-joined category ids, sent only when non-empty.
     */
    var category_id = ""
    var type = ""
    var is_recommend = ""

    var sortType = "all"//综合all 销量sales 价格price
    /**
     * Matters only with sortType "price": "1" is sent, while an empty value is left out of the
     * request entirely.
     */
    var sortPrice = "1"//正序1
    /**
     * Page to request next; reset to 1 by every new query and raised only in onLoadMore.
     */
    var page = 1
    /**
     * Item total from the last response; onLoadMore stops once searchList reaches it.
     */
    var total = 0

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_search
    }

    /**
     * Missing extras become empty strings or false, so the emptiness checks elsewhere treat them
     * as not set.
     */
    override fun getBundleExtras(extras: Bundle) {
        name = extras.getString(NAME, "")
        category_id = extras.getString(CATEGORY_ID, "")
        is_recommend = extras.getString(RECOMMEND, "")
        type = extras.getString(TYPE, "")
        is_screen = extras.getBoolean(SCREEN, false)
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onNetworkConnected(type: NetUtils.NetType) {

    }

    override fun onNetworkDisConnected() {

    }

    /**
     * Views and adapters are built before initData, since initData may request goods and the
     * response writes into lineAdapter; listeners are attached last.
     */
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        // Starts in list mode with only the linear adapter; preLoadNumber 4 asks for the next page
        // when four items remain, and with isEnableLoadMoreIfNotFullPage off a result shorter than
        // the screen does not trigger load-more.
        isLine = true

        setSwiperefreshlayout(findViewById(R.id.swiperefreshlayout))
        mLinearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
        lineAdapter = SearchLineAdapter(this, searchList)
        lineAdapter!!.setEmptyView(getEmptyView())//设置空布局
        lineAdapter!!.loadMoreModule.setOnLoadMoreListener(this)//加载更多监听
        lineAdapter!!.loadMoreModule.preLoadNumber = 4//加载更多
        lineAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        findViewById<RecyclerView>(R.id.recyclerView).adapter = lineAdapter

        findViewById<TextView>(R.id.tv_title_right).text = "搜索"
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        // The filter button appears when no category came in or when screening was asked for; a
        // fixed category without screening hides it.
        if (TextUtils.isEmpty(category_id) || is_screen) {
            findViewById<TextView>(R.id.tv_screen).visibility = View.VISIBLE
            findViewById<View>(R.id.line_screen).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_screen).visibility = View.GONE
            findViewById<View>(R.id.line_screen).visibility = View.GONE
        }

        // A name chooses one of three headers: the first match shows the vip tabs instead of the
        // classify tabs, the second hides the whole top bar, shows the grid toggle and submit
        // button and fetches the points ratio, and any other name shows the classify tabs.
        if (!TextUtils.isEmpty(name)) {
            findViewById<LinearLayout>(R.id.ll_search_top).visibility = View.VISIBLE
            if (name.contains("0元购")) {
                findViewById<LinearLayout>(R.id.ll_vip).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_classify).visibility = View.GONE
            } else if (name.contains("兑换专区")) {
                findViewById<LinearLayout>(R.id.ll_search_top).visibility = View.GONE

                findViewById<ImageView>(R.id.iv_type2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE

                mPresenter.getTopPoints()
            } else {
                findViewById<LinearLayout>(R.id.ll_vip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_classify).visibility = View.VISIBLE
            }
        }

        initFlowAdapter()
    }

    private fun initData() {
        // Without a name no goods request is made until the user searches; with one the screen
        // goes straight to results.
        if (TextUtils.isEmpty(name)) {
            findViewById<RelativeLayout>(R.id.rl_history).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_search).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title).text = "搜索"
            mPresenter.getSearchList()
        } else {
            findViewById<RelativeLayout>(R.id.rl_history).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_search).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).text = name

            // An exact match here sets the same state as a tap on tv_standard, type "2" with no
            // sortType sent; any other name starts on the recommend tab with sortType "all".
            if (name == "0元购") {
                findViewById<TextView>(R.id.tv_standard).setTextColor(Color.parseColor("#FC4801"))

                sortType = ""
                type = "2"
            } else {
                findViewById<TextView>(R.id.tv_recommend).setTextColor(Color.parseColor("#FC4801"))
                sortType = "all"
            }
            page = 1
            getGoodsLists()
        }
        // Categories load in both cases so the filter popup has entries when it is opened.
        mPresenter.getcategoryList()
    }

    private fun initEvent() {
        // The spinner is cleared after a fixed second whether or not the response has arrived; the
        // refresh itself restarts at page 1 with the current filters.
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).postDelayed({
                if (findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout) != null) {
                    findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                }
            }, 1000)
            page = 1
            getGoodsLists()
        }
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed; other actions return false so
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                    return true
                }
                return false
            }
        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_screen).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_recommend).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sales).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_price).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_standard).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_enjoy).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_type1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_type2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
    }


    /**
     * Each call inflates a new view, so each adapter gets its own; its refresh button routes to
     * onClick and reloads page 1.
     */
    private fun getEmptyView(): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
        val tvEmptyRefresh = inflate.findViewById<TextView>(R.id.tv_empty_refresh)
        tvEmptyRefresh.setOnClickListener(this)
        return inflate
    }

    /**
     * An empty box does nothing; otherwise it swaps history for results if needed, reloads page 1
     * and asks the presenter to record the term.
     */
    fun search() {
        if (findViewById<EditText>(R.id.et_search).length() > 0) {
            if (findViewById<RelativeLayout>(R.id.rl_search).visibility != View.VISIBLE) {
                findViewById<RelativeLayout>(R.id.rl_history).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_search).visibility = View.VISIBLE
            }
            page = 1
            getGoodsLists()
            mPresenter.addSearchEntity(findViewById<EditText>(R.id.et_search).text.toString())
        }
    }


    /**
     * Binds historyList by reference; getSearchList and deleteSearch change that list and call
     * notifyDataSetChanged on the layout rather than rebinding.
     */
    fun initFlowAdapter() {
        findViewById<FlowLayout>(R.id.flowLayout).setAdapter(historyList,
                R.layout.layout_serach_item,
                object : FlowLayout.ItemView<Any>() {
                    override fun getCover(item: Any?, holder: FlowLayout.ViewHolder, inflate: View?, position: Int) {
                        val tv_name = holder.getView<TextView>(R.id.tv_name)
                        tv_name.text = (item as SearchEntity).searchName

                        // Tapping a saved term copies it into the box so getGoodsLists picks it up
                        // as the search parameter, then records it again through the presenter.
                        tv_name.setOnClickListener {
                            findViewById<EditText>(R.id.et_search).setText(tv_name.text.toString())

                            findViewById<RelativeLayout>(R.id.rl_history).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_search).visibility = View.VISIBLE
                            page = 1
                            getGoodsLists()
                            mPresenter.addSearchEntity(tv_name.text.toString())
                        }
                    }
                })
    }

    /**
     * Each optional field is added only when non-empty, so cleared filters drop out of the request
     * instead of being sent blank.
     */
    fun getGoodsLists() {
        val map = HashMap<String, String>()
        if (findViewById<EditText>(R.id.et_search).length() > 0) {
            map["search"] = findViewById<EditText>(R.id.et_search).text.toString()
        }
        if (!TextUtils.isEmpty(category_id)) {
            map["category_id"] = category_id
        }
        if (!TextUtils.isEmpty(is_recommend)) {
            map["is_recommend"] = is_recommend
        }

        if (!TextUtils.isEmpty(type)) {
            map["type"] = type
        }

        if (!TextUtils.isEmpty(sortType)) {
            map["sortType"] = sortType
        }

        // Example: sortType "price" with sortPrice "1" sends sortPrice=1; with sortPrice empty the
        // key is absent, which is how the other direction is requested.
        if (sortType.equals("price") && sortPrice.equals("1")) {
            map["sortPrice"] = sortPrice
        }

        // Page goes both into the map and as the first argument, which comes back in the
        // getGoodsLists callback to decide between replacing and appending.
        map["page"] = "" + page

        mPresenter.getGoodsLists(page, map)

        hideWindow()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.tv_title_right -> search()
            R.id.tv_empty_refresh -> {
                page = 1
                getGoodsLists()
            }
            // All three toggle icons flip the same flag, so whichever header is visible can switch
            // the layout.
            R.id.iv_type, R.id.iv_type1, R.id.iv_type2 -> {
                isLine = !isLine
                setType()
            }
            R.id.tv_screen -> showScreenPopwin()
            R.id.tv_recommend -> {
                findViewById<TextView>(R.id.tv_recommend).setTextColor(Color.parseColor("#FC4801"))
                findViewById<TextView>(R.id.tv_sales).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#333333"))
                findViewById<ImageView>(R.id.iv_price).setImageResource(R.mipmap.icon_sort)

                sortType = "all"
                page = 1
                getGoodsLists()
            }
            R.id.tv_sales -> {
                findViewById<TextView>(R.id.tv_recommend).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tv_sales).setTextColor(Color.parseColor("#FC4801"))
                findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#333333"))
                findViewById<ImageView>(R.id.iv_price).setImageResource(R.mipmap.icon_sort)

                sortType = "sales"
                page = 1
                getGoodsLists()
            }
            // sortPrice starts as "1", so the first tap flips it to empty with the descending icon
            // and the request omits sortPrice; a second tap restores "1", the ascending icon and
            // sortPrice=1. Choosing recommend or sales leaves sortPrice as it was.
            R.id.rl_price -> {
                findViewById<TextView>(R.id.tv_recommend).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tv_sales).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#FC4801"))

                sortType = "price"
                if (sortPrice.equals("1")) {
                    sortPrice = ""
                    findViewById<ImageView>(R.id.iv_price).setImageResource(R.mipmap.icon_sort_des)
                } else {
                    sortPrice = "1"
                    findViewById<ImageView>(R.id.iv_price).setImageResource(R.mipmap.icon_sort_asc)
                }

                page = 1
                getGoodsLists()
            }
            // These two tabs clear sortType so no sort key is sent, and choose type "2" or "3".
            R.id.tv_standard -> {
                findViewById<TextView>(R.id.tv_standard).setTextColor(Color.parseColor("#FC4801"))
                findViewById<TextView>(R.id.tv_enjoy).setTextColor(Color.parseColor("#333333"))

                sortType = ""
                type = "2"
                page = 1
                getGoodsLists()
            }
            R.id.tv_enjoy -> {
                findViewById<TextView>(R.id.tv_standard).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tv_enjoy).setTextColor(Color.parseColor("#FC4801"))

                sortType = ""
                type = "3"
                page = 1
                getGoodsLists()
            }
            // The dialog's own buttons are matched inside this listener, and only its submit
            // clears history through the presenter; the list itself empties when deleteSearch is
            // called back.
            R.id.tv_delete -> mAlertDialog = showDialog("确认删除全部历史记录？", "取消", "确定", View.OnClickListener { view ->
                when (view!!.id) {
                    R.id.tv_cancel -> mAlertDialog!!.dismiss()
                    R.id.tv_submit -> {
                        mPresenter.deleteSearch()
                        mAlertDialog!!.dismiss()
                    }
                }
            })
            // initView makes this button visible only in the branch that also fetches the points
            // ratio.
            R.id.tv_submit -> {
                val intent = Intent(BaseApplication.mContext, IntegralListActivity::class.java)
                startActivity(this, intent)
            }
        }
    }

    /**
     * Each adapter is kept once built, so switching back reuses it; the chosen one gets its layout
     * manager again and data = searchList, so items already loaded appear without a new request.
     */
    private fun setType() {
        if (isLine) {
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.mipmap.icon_row)
            findViewById<ImageView>(R.id.iv_type1).setImageResource(R.mipmap.icon_row)
            findViewById<ImageView>(R.id.iv_type2).setImageResource(R.mipmap.icon_row)

            findViewById<View>(R.id.line1).visibility = View.GONE
            findViewById<View>(R.id.line2).visibility = View.GONE

            if (lineAdapter == null || mLinearLayoutManager == null) {
                mLinearLayoutManager = LinearLayoutManager(this)
                lineAdapter = SearchLineAdapter(this, searchList)
                lineAdapter!!.setEmptyView(getEmptyView())//设置空布局
                lineAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
                lineAdapter!!.loadMoreModule.preLoadNumber = 4
                lineAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            }
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
            findViewById<RecyclerView>(R.id.recyclerView).adapter = lineAdapter
            lineAdapter!!.data = searchList
        } else {
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.mipmap.icon_line)
            findViewById<ImageView>(R.id.iv_type1).setImageResource(R.mipmap.icon_line)
            findViewById<ImageView>(R.id.iv_type2).setImageResource(R.mipmap.icon_line)

            findViewById<View>(R.id.line1).visibility = View.VISIBLE
            findViewById<View>(R.id.line2).visibility = View.VISIBLE

            if (rowAdapter == null || mGridLayoutManager == null) {
                mGridLayoutManager = GridLayoutManager(this, 2)
                rowAdapter = SearchRowAdapter(this, searchList)
                rowAdapter!!.setEmptyView(getEmptyView())
                rowAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
                rowAdapter!!.loadMoreModule.preLoadNumber = 4
                rowAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            }
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mGridLayoutManager
            findViewById<RecyclerView>(R.id.recyclerView).adapter = rowAdapter
            rowAdapter!!.data = searchList
        }
    }

    /**
     * The popup is created once and reused; each showing calls notifyDataSetChanged so categories
     * that arrived after creation appear.
     */
    private fun showScreenPopwin() {
        if (mScreenPopwin == null) {
            mScreenPopwin = ScreenPopwin(this, screenList, View.OnClickListener { view ->
                when (view.id) {
                    // Reset clears every selection and the category filter, then reloads page 1.
                    R.id.tv_reset -> {
                        if (screenList.size > 0) {
                            for (typeEntity in screenList) {
                                typeEntity.isOption = false
                            }
                        }
                        category_id = ""
                        page = 1
                        getGoodsLists()
                        mScreenPopwin!!.hiddPop()
                    }
                    R.id.tv_affirm -> {
                        // Example: with ids 3 and 7 selected the builder holds ",3,7" and
                        // substring(1) gives "3,7"; with none selected category_id stays empty and
                        // no category is sent.
                        category_id = ""
                        if (screenList.size > 0) {
                            val sb = StringBuilder()
                            for (typeEntity in screenList) {
                                if (typeEntity.isOption) {
                                    sb.append(",")
                                    sb.append(typeEntity.id)
                                }
                            }
                            if (sb.isNotEmpty()) {
                                category_id = sb.substring(1)
                            }
                            sb.setLength(0)
                        }
                        page = 1
                        getGoodsLists()
                        mScreenPopwin!!.hiddPop()
                    }
                }
            })
        }
        mScreenPopwin!!.showAsDropDown(findViewById<TextView>(R.id.tv_screen), 0, 0)
        mScreenPopwin!!.notifyDataSetChanged()
    }

    /**
     * A response with a null list or null data is ignored, leaving the list and load-more state
     * untouched. Load-more ends only when the item count reaches total and current_page reaches
     * last_page; otherwise the footer is reset so the next scroll can load again.
     */
    override fun getGoodsLists(page: Int, goodsBean: GoodsBean) {
        if (goodsBean.list != null) {
            if (goodsBean.list.data != null) {
                total = goodsBean.list.total

                val current_page = goodsBean.list.current_page
                val last_page = goodsBean.list.last_page

                if (isLine) {
                    if (page == 1) {
                        searchList.clear()
                        searchList.addAll(goodsBean.list.data)
                        // Reassigning data here re-points the line adapter at searchList; the grid
                        // branch relies on rowAdapter already holding it from setType.
                        lineAdapter!!.data = searchList
                    } else {
                        searchList.addAll(goodsBean.list.data)
                    }
                    lineAdapter!!.notifyDataSetChanged()

                    if (searchList.size >= total && current_page >= last_page) {
                        lineAdapter!!.loadMoreModule.loadMoreEnd(false)
                    } else {
                        lineAdapter!!.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    if (page == 1) {
                        searchList.clear()
                    }
                    searchList.addAll(goodsBean.list.data)
                    rowAdapter!!.notifyDataSetChanged()

                    if (searchList.size >= total && current_page >= last_page) {
                        rowAdapter!!.loadMoreModule.loadMoreEnd(false)
                    } else {
                        rowAdapter!!.loadMoreModule.loadMoreComplete()
                    }
                }
            }
        }
    }

    /**
     * Appends rather than replaces, and hides the delete button when nothing is saved.
     */
    override fun getSearchList(list: List<SearchEntity>) {
        historyList.addAll(list)
        findViewById<TextView>(R.id.tv_delete).visibility = if (historyList.size == 0) View.GONE else View.VISIBLE
        findViewById<FlowLayout>(R.id.flowLayout).notifyDataSetChanged()
    }

    override fun deleteSearch() {
        historyList.clear()
        findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        findViewById<FlowLayout>(R.id.flowLayout).notifyDataSetChanged()
    }

    /**
     * Entries are appended to screenList; an empty or null list leaves it and the popup as they
     * were.
     */
    override fun getcategoryList(categoryBean: CategoryBean) {
        val list = categoryBean.list

        if (list != null && list.size > 0) {
            if (is_screen) {
                for (classifyEntity in list) {
                    if (classifyEntity.is_show.equals("1")) {
                        val typeEntity = TypeEntity(classifyEntity.category_id, classifyEntity.name)
                        screenList.add(typeEntity)
                    }
                }
            } else {
                for (classifyEntity in list) {
                    val typeEntity = TypeEntity(classifyEntity.category_id, classifyEntity.name)
                    screenList.add(typeEntity)
                }
            }
            if (mScreenPopwin != null) {
                mScreenPopwin!!.notifyDataSetChanged()
            }
        }
    }

    override fun getTopPoints(pointsEntity: PointsEntity) {
        // With no discount_ratio the stored ratio and the adapters' stay as they were.
        val rate = pointsEntity.discount_ratio ?: return
        // The ratio is stored as a string, and only the adapter of the current layout is told
        // about it.
        SharePreferHelper.setRatio(rate.toString()) //转化率
        if (isLine) {
            lineAdapter!!.notifyRatio(rate.toString())
        } else {
            rowAdapter!!.notifyRatio(rate.toString())
        }
    }

    /**
     * Stops at once when the loaded count already reaches total; otherwise it raises page and
     * requests with the current filters, and the response appends. Example: total 25 with 20
     * loaded requests the next page.
     */
    override fun onLoadMore() {
        if (searchList.size >= total) {
            if (isLine) {
                lineAdapter!!.loadMoreModule.loadMoreEnd(false)
            } else {
                rowAdapter!!.loadMoreModule.loadMoreEnd(false)
            }
        } else {
            page++
            getGoodsLists()
        }
    }

    /**
     * Bundle keys read by getBundleExtras; a launching screen must use these same keys.
     */
    companion object {

        val NAME = "name"
        val CATEGORY_ID = "category_id"
        val RECOMMEND = "is_recommend"
        val TYPE = "type"
        val SCREEN = "is_screen"
    }
}
