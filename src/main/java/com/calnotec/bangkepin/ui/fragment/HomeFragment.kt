/*
 * Shows the app's home screen: a two-column grid of goods that pages in from the server, with a
 * scrolling header above it. The header holds a horizontal category row, up to three banners with
 * rolling text, and a horizontal recommended-goods row whose centred item fills a detail panel.
 * The presenter's results come back through getRecommend and getGoodsLists. Those callbacks refill
 * the shared lists (categoryList, bannerList, specialList, likeList) that the adapters hold by
 * reference, then notify the adapters. Taps are routed through onClick and onItemClick to search,
 * login or goods-detail screens, with extras taken from the entity behind the tapped view.
 */
package com.calnotec.bangkepin.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.CategoryAdapter
import com.calnotec.bangkepin.adapter.LikeAdapter
import com.calnotec.bangkepin.adapter.SpecialAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.HomeContract
import com.calnotec.bangkepin.entity.BannerEntity
import com.calnotec.bangkepin.entity.CategoryEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.RecommendEnity
import com.calnotec.bangkepin.mvp.MVPBaseFragment
import com.calnotec.bangkepin.presenter.HomePresenter
import com.calnotec.bangkepin.ui.activity.goods.GoodsDetailsActivity
import com.calnotec.bangkepin.ui.activity.main.LoginActivity
import com.calnotec.bangkepin.ui.activity.main.SearchActivity
import com.calnotec.bangkepin.ui.view.LooperLayoutManager
import com.calnotec.bangkepin.ui.view.MyStaggeredGridLayoutManager
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.SystemUtils
import com.calnotec.basics.util.LoggerUtils
import com.calnotec.basics.view.text.DataSetAdapter
import com.calnotec.basics.view.text.VerticalRollingTextView

/**
 * Acts as its own click, load-more and rolling-text listener, so a single onClick and a single
 * onItemClick switch on view ids to tell the senders apart.
 */
class HomeFragment : MVPBaseFragment<HomeContract.View, HomePresenter>(), HomeContract.View,
    View.OnClickListener , OnLoadMoreListener, VerticalRollingTextView.OnItemClickListener {
    var recyclerViewCategory: RecyclerView? = null
    var categoryAdapter: CategoryAdapter? = null
    var specialAdapter: SpecialAdapter? = null
    var likeAdapter: LikeAdapter? = null
    var tvSearch: TextView? = null
    var ivBanner1: ImageView? = null
    var ivBanner2: ImageView? = null
    var ivBanner3: ImageView? = null
    var tvMore: TextView? = null
    var ivSpecial: ImageView? = null
    var tvSpecialName: TextView? = null
    var tvSpecialDetail: TextView? = null
    var tvSpecialPrice: TextView? = null
    var tvSpecialSubmit: TextView? = null
    var recyclerViewSpecial: RecyclerView? = null
    var looperLayoutManager: LooperLayoutManager? = null
    /**
     * Recommended item currently shown in the detail panel, set only by setSpecialView. It stays
     * null until the first recommend response with goods arrives, and until then the submit button
     * does nothing.
     */
    var mGoodsEntity: GoodsEntity? = null
    private var mAlertDialog: AlertDialog? = null
    /**
     * Server-reported total number of goods from the latest getGoodsLists response; onLoadMore
     * compares it with likeList.size to decide whether another page exists.
     */
    var total:Int = 0
    /**
     * Backing list of likeAdapter, shared by reference: page 1 clears and refills it, later pages
     * append to it.
     */
    var likeList = arrayListOf<GoodsEntity>()
    var categoryList = arrayListOf<CategoryEntity>()
    var specialList = arrayListOf<GoodsEntity>()
    /**
     * Banner order decides which header slot shows each banner and which banner a slot's click
     * opens (see setBannerList).
     */
    var bannerList = arrayListOf<BannerEntity>()
    var rlBanner1:RelativeLayout? = null
    var rlBanner2:RelativeLayout? = null
    var rlBanner3:RelativeLayout? = null
    var rollingView1:VerticalRollingTextView? = null
    var rollingView2: VerticalRollingTextView? = null
    var rollingView3: VerticalRollingTextView? = null
    var ivHint1:ImageView? = null
    var ivHint2:ImageView? = null
    var ivHint3:ImageView? = null
    var tvHint1:TextView? = null
    var tvHint2:TextView? = null
    var tvHint3:TextView? = null
    /**
     * One-based number of the last requested goods page; refresh and initData reset it to 1, and
     * onLoadMore increments it.
     */
    var page = 1

    /**
     * Order matters: initView builds the header, which creates categoryAdapter and
     * recyclerViewSpecial, and initEvent dereferences both with !!; initData then starts the
     * requests whose callbacks write into those adapters.
     */
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        swiperefreshlayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
        // The adapter is built only when the fragment is attached to an activity; the !! calls
        // that follow rely on that.
        likeAdapter = activity?.let { LikeAdapter(it, likeList) }
        // Reading headerView inflates and binds the whole header, so this single read is what
        // creates all header views and their adapters.
        likeAdapter!!.setHeaderView(headerView)
        likeAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        likeAdapter!!.loadMoreModule.isAutoLoadMore = true //自动加载
        likeAdapter!!.loadMoreModule.preLoadNumber = 4 //预加载
        likeAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false //不满屏时不自动加载更多
        // Two columns stacked vertically, so goods cards of different heights fill a staggered
        // grid.
        val layoutManager = MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = likeAdapter
    }
    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the login bar disappears after the user returns from
        // LoginActivity with a token saved.
        if (TextUtils.isEmpty(SharePreferHelper.getToken())) {
            requireView().findViewById<RelativeLayout>(R.id.rl_lonin).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_lonin).visibility = View.GONE
        }
    }
    /**
     * Each read inflates a fresh header and rebinds every header field to it, so it is read once,
     * in initView; a second read would point the fields at a new copy.
     */
    private val headerView: View
        get() {
            val inflater = LayoutInflater.from(context)
            // Inflated without a parent because likeAdapter attaches it as its header view.
            val headView = inflater.inflate(R.layout.fragment_home_head, null)
            recyclerViewCategory =
                headView.findViewById<RecyclerView>(R.id.recyclerView_category)
            tvSearch = headView.findViewById<TextView>(R.id.tv_search)
            rlBanner1 = headView.findViewById<RelativeLayout>(R.id.rl_banner1)
            ivBanner1 = headView.findViewById<ImageView>(R.id.iv_banner1)
            rollingView1 = headView.findViewById(R.id.rollingView1)
            rlBanner2 = headView.findViewById<RelativeLayout>(R.id.rl_banner2)
            ivBanner2 = headView.findViewById<ImageView>(R.id.iv_banner2)
            rollingView2 = headView.findViewById(R.id.rollingView2)
            rlBanner3 = headView.findViewById<RelativeLayout>(R.id.rl_banner3)
            ivBanner3 = headView.findViewById<ImageView>(R.id.iv_banner3)
            rollingView3 = headView.findViewById(R.id.rollingView3)
            ivHint1 = headView.findViewById<ImageView>(R.id.iv_hint1)
            tvHint1 = headView.findViewById<TextView>(R.id.tv_hint1)
            ivHint2 = headView.findViewById<ImageView>(R.id.iv_hint2)
            tvHint2 = headView.findViewById<TextView>(R.id.tv_hint2)
            ivHint3 = headView.findViewById<ImageView>(R.id.iv_hint3)
            tvHint3 = headView.findViewById<TextView>(R.id.tv_hint3)
            tvMore = headView.findViewById<TextView>(R.id.tv_more)
            ivSpecial = headView.findViewById<ImageView>(R.id.iv_special)
            tvSpecialName = headView.findViewById<TextView>(R.id.tv_special_name)
            tvSpecialDetail = headView.findViewById<TextView>(R.id.tv_special_detail)
            tvSpecialPrice = headView.findViewById<TextView>(R.id.tv_special_price)
            tvSpecialSubmit = headView.findViewById<TextView>(R.id.tv_special_submit)
            recyclerViewSpecial =
                headView.findViewById<RecyclerView>(R.id.recyclerView_special)
            // Holds categoryList by reference; getRecommend changes the list in place and then
            // notifies this adapter.
            categoryAdapter = CategoryAdapter(categoryList)
            recyclerViewCategory!!.layoutManager = LinearLayoutManager(
                activity, RecyclerView.HORIZONTAL, false
            )
            recyclerViewCategory!!.adapter = categoryAdapter
            // Like likeAdapter, this adapter exists only when an activity is attached;
            // getRecommend later calls it with !!.
            specialAdapter = activity?.let { SpecialAdapter(it, specialList) }
            looperLayoutManager = LooperLayoutManager()
            recyclerViewSpecial!!.layoutManager = LinearLayoutManager(
                activity, RecyclerView.HORIZONTAL, false
            )
            recyclerViewSpecial!!.adapter = specialAdapter
            // Plain taps go to onClick; taps on rolling text go to onItemClick with the rolling
            // view, whose id selects the banner.
            tvSearch!!.setOnClickListener(this)
            tvMore!!.setOnClickListener(this)
            ivBanner1!!.setOnClickListener(this)
            ivBanner2!!.setOnClickListener(this)
            ivBanner3!!.setOnClickListener(this)
            rollingView1!!.setOnItemClickListener(this)
            rollingView2!!.setOnItemClickListener(this)
            rollingView3!!.setOnItemClickListener(this)
            tvSpecialSubmit!!.setOnClickListener(this)
            return headView
        }

    /**
     * Starts both loads from page 1; the results arrive asynchronously in getRecommend and
     * getGoodsLists.
     */
    private fun initData() {
        page = 1
        mPresenter.getRecommend()
        mPresenter.getGoodsLists(page)
    }

    private fun initEvent() {
        // The spinner is cleared after a fixed 1000 ms, whether or not either response has arrived
        // by then.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener { //下拉刷新重新加载数据
            mPresenter.getRecommend()
            page = 1
            mPresenter.getGoodsLists(page)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
                .postDelayed(Runnable {
                    // The fragment's view may be destroyed during the delay, so view?. is checked
                    // before requireView, which would throw on a missing view.
                    if (view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout) != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing =
                            false
                    }
                }, 1000)
        }
        categoryAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Ignores taps on positions the list no longer holds, for example while the list
                // is being replaced.
                if (categoryList.size <= position){
                    return
                }
                val entity = categoryList[position]
                val name: String = entity.getName()
                // Categories whose name contains this literal need a login: without a saved token
                // the login dialog opens instead of the search screen.
                if (name.contains("兑换专区") && TextUtils.isEmpty(SharePreferHelper.getToken())) {
                    showLoginDialog()
                    return
                }
                // The search screen receives the category name, id and type, with SCREEN set to
                // true.
                val intent = Intent(BaseApplication.mContext, SearchActivity::class.java)
                intent.putExtra(SearchActivity.NAME, entity.getName())
                intent.putExtra(SearchActivity.CATEGORY_ID, entity.getCategory_id())
                intent.putExtra(SearchActivity.SCREEN, true)
                intent.putExtra(SearchActivity.TYPE, entity.type)
                startActivity(getActivity(), intent)
            }
        })

        //滑动停止后显示中间位置的推荐商品
        recyclerViewSpecial!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The centred recommended item is re-picked when idle and when dragging, but not
            // while the list settles.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    val layoutManager = recyclerViewSpecial!!.layoutManager!!
                    if (layoutManager is LinearLayoutManager) {
                        // Takes the middle of the visible range with integer division, e.g. first
                        // 3 and last 6 give (3 + 6) / 2 = 4.
                        val last: Int = (layoutManager.findFirstVisibleItemPosition() + layoutManager.findLastVisibleItemPosition()) / 2
                        // Skips updating when the computed position is past the end of
                        // specialList.
                        if (specialList.size > last) {
                            setSpecialView(specialList[last])
                        }
                    }
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tv_lonin).setOnClickListener(this)
    }

    /**
     * Fills the detail panel and remembers the item for the submit button; a null argument leaves
     * the panel and mGoodsEntity unchanged.
     */
    private fun setSpecialView(goodsEntity: GoodsEntity?) {
        if (goodsEntity != null) {
            mGoodsEntity = goodsEntity
            tvSpecialName!!.text = mGoodsEntity!!.goods_name
            tvSpecialDetail!!.text = mGoodsEntity!!.selling_point
            tvSpecialPrice!!.text =
                (SystemUtils.formatMoneyStr(mGoodsEntity!!.goods_price!!.toDouble()))
            // Caches both source and transformed images on disk and shows icon_error if the load
            // fails.
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.icon_error)

            Glide.with(BaseApplication.mContext)
                .asBitmap() //强制加载Bitmap的静态图
                .apply(options)
                .load(goodsEntity.goods_image)
                .into(ivSpecial!!)
        }
    }

    /**
     * Accessor for the dialog that showLoginDialog stores.
     */
    fun getMAlertDialog(): AlertDialog? {
        return mAlertDialog
    }

    fun setMAlertDialog(mAlertDialog: AlertDialog?) {
        this.mAlertDialog = mAlertDialog
    }

    /**
     * Cancel dismisses the dialog; confirm opens login and dismisses it.
     */
    fun showLoginDialog() {
        // The returned dialog is stored before any click can happen; the handler reads
        // mAlertDialog at click time to dismiss it.
        mAlertDialog = showDialog("", "取消", "", object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.tv_cancel -> {
                        mAlertDialog!!.dismiss()
                    }
                    R.id.tv_confirm -> {
                        startActivity(
                            activity,
                            Intent(BaseApplication.mContext, LoginActivity::class.java)
                        )
                        mAlertDialog!!.dismiss()
                    }
                }
            }
        })
    }

    /**
     * Dispatches on the view id; ids not listed below are logged and otherwise ignored.
     */
    override fun onClick(view: View) {
        LoggerUtils.i("---------view.id------:" + view.id)
        when (view.id) {
            R.id.tv_search -> {
                startActivity(
                    activity,
                    Intent(BaseApplication.mContext, SearchActivity::class.java)
                )
            }
            R.id.iv_banner1 -> {
                var intent = Intent(BaseApplication.mContext, SearchActivity::class.java)
                // With no banners the search screen still opens, but without name or category
                // extras; slot 1 always maps to the first banner.
                if (bannerList != null && bannerList.size > 0){
                    val bannerEntity: BannerEntity = bannerList[0]
                    intent.putExtra(SearchActivity.NAME, bannerEntity.name)
                    intent.putExtra(SearchActivity.CATEGORY_ID, bannerEntity.link_id)
                }
                startActivity(activity, intent)
            }
            // Slot 2 shows the second of three or more banners, or a single one; slot 3 the third, or
            // the second of two (see setBannerList).
            R.id.iv_banner2 -> {
                var intent = Intent(BaseApplication.mContext, SearchActivity::class.java)
                if (bannerList != null && bannerList.size > 0){
                    val bannerEntity: BannerEntity = bannerList[if (bannerList.size > 2) 1 else 0]
                    intent.putExtra(SearchActivity.NAME, bannerEntity.name)
                    intent.putExtra(SearchActivity.CATEGORY_ID, bannerEntity.link_id)
                }
                startActivity(activity, intent)
            }
            R.id.iv_banner3 -> {
                var intent = Intent(BaseApplication.mContext, SearchActivity::class.java)
                // Slot 3 is shown only when there are at least two banners, so this needs size > 1
                // before indexing.
                if (bannerList != null && bannerList.size > 1){
                    val bannerEntity: BannerEntity = bannerList[if (bannerList.size > 2) 2 else 1]
                    intent.putExtra(SearchActivity.NAME, bannerEntity.name)
                    intent.putExtra(SearchActivity.CATEGORY_ID, bannerEntity.link_id)
                }
                startActivity(activity, intent)
            }
            R.id.tv_lonin -> {
                var intent = Intent(BaseApplication.mContext, LoginActivity::class.java)
                startActivity(activity, intent)
            }
            // Opens the search screen in recommendation mode, with RECOMMEND set to "1" instead of
            // a category id.
            R.id.tv_more -> {
                var intent = Intent(BaseApplication.mContext, SearchActivity::class.java)
                intent.putExtra(SearchActivity.NAME, "每日推荐")
                intent.putExtra(SearchActivity.RECOMMEND, "1")
                startActivity(activity, intent)
            }
            // Does nothing until a recommended item has been placed in the detail panel.
            R.id.tv_special_submit -> if (mGoodsEntity != null) {
                val intent = Intent(BaseApplication.mContext, GoodsDetailsActivity::class.java)
                intent.putExtra(GoodsDetailsActivity.GOODS_ID, mGoodsEntity!!.goods_id)
                intent.putExtra(GoodsDetailsActivity.TYPE, mGoodsEntity!!.type)
                startActivity(activity, intent)
            }
        }
    }

    /**
     * Each part of the response is replaced only when it is non-null; a null part keeps the
     * previously shown data.
     */
    override fun getRecommend(entity: RecommendEnity) {
        val data = entity.categoryList
        //第一项目录
        if (data != null) {
            categoryList.clear()
            categoryList.addAll(data)
            // A fixed trailing entry with a local icon is appended after the server's categories
            // on every refill.
            categoryList.add(CategoryEntity("更多", R.mipmap.icon_more_products))
            categoryAdapter!!.notifyDataSetChanged()
        }

        var bannerData = entity.bannerList
        if (bannerData != null) {
            bannerList.clear()
            bannerList.addAll(bannerData)
        }
        //设置banner
        setBannerList()

        //推荐数据
        val goods = entity.goodsList
        if (goods != null) {
            specialList.clear()
            specialList.addAll(goods)
            specialAdapter!!.notifyDataSetChanged()
            //初始显示靠中间位置的推荐商品
            if (specialList.size > 0) {
                // Starts near the middle but never past index 2: sizes 1, 3, 5 and 10 give indexes
                // 0, 1, 2 and 2.
                var index: Int = specialList.size / 2
                if (index >= 2) {
                    index = 2
                }
                setSpecialView(specialList[index])
            }
        }
    }
    /**
     * mPage is the page this response answers: page 1 replaces likeList, and any other page
     * appends to it.
     */
    override fun getGoodsLists(mPage: Int, goodsBean: GoodsBean) {
        val listObj: GoodsBean.Bean? = goodsBean.list
        if (null != listObj) {
            // total must be present in the response (!!), and it is overwritten on every page.
            total = listObj.total!!
            val current_page = listObj.current_page
            val last_page = listObj.last_page
            val data: List<GoodsEntity> = listObj.data
            if (mPage == 1) {
                likeList.clear()
                likeList.addAll(data)
                likeAdapter!!.data = likeList
            } else {
                likeList.addAll(data)
            }
            likeAdapter!!.notifyDataSetChanged()
            // Paging stops when everything is loaded or the last page is reached. With total 25
            // and 10 per page, page 2 leaves 20 loaded on page 2 of 3, so loading continues; page
            // 3 brings 25 and ends it.
            if (total > likeList.size && current_page!! < last_page!!) {
                likeAdapter!!.loadMoreModule.loadMoreComplete()
            } else {
                likeAdapter!!.loadMoreModule.loadMoreEnd()
            }
        }
    }

    /**
     * Lays out banners by count: three or more fill slots 1 to 3 (extras ignored), two use slots 1
     * and 3, one uses slot 2 alone. An empty list leaves visibility unchanged.
     */
    fun setBannerList() {
        if (bannerList != null && bannerList.size > 0){
            val number: Int = bannerList.size
            if (number >= 3){
                rlBanner1!!.visibility = View.VISIBLE
                rlBanner2!!.visibility = View.VISIBLE
                rlBanner3!!.visibility = View.VISIBLE
                setBannerView(rlBanner1!!, ivBanner1!!, rollingView1!!, ivHint1!!, tvHint1!!, bannerList[0])
                setBannerView(rlBanner2!!, ivBanner2!!, rollingView2!!, ivHint2!!, tvHint2!!, bannerList[1])
                setBannerView(rlBanner3!!, ivBanner3!!, rollingView3!!, ivHint3!!, tvHint3!!, bannerList[2])
            }else if (number == 2){
                rlBanner1!!.visibility = View.VISIBLE
                rlBanner2!!.visibility = View.GONE
                rlBanner3!!.visibility = View.VISIBLE
                setBannerView(rlBanner1!!, ivBanner1!!, rollingView1!!, ivHint1!!, tvHint1!!, bannerList[0])
                setBannerView(rlBanner3!!, ivBanner3!!, rollingView3!!, ivHint3!!, tvHint3!!, bannerList[1])
            }else{
                rlBanner1!!.visibility = View.GONE
                rlBanner2!!.visibility = View.VISIBLE
                rlBanner3!!.visibility = View.GONE
                setBannerView(rlBanner2!!, ivBanner2!!, rollingView2!!, ivHint2!!, tvHint2!!, bannerList[0])
            }
        }
    }

    /**
     * Loads the banner image and its hint icon with the same cache and error options, sets the
     * hint text, and starts rolling text only when the slogan list has entries.
     */
    private fun setBannerView(
        rlBanner: RelativeLayout,
        ivBanner: ImageView,
        rollingView: VerticalRollingTextView,
        imageView: ImageView,
        textView: TextView,
        bannerEntity: BannerEntity
    ) {
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.mipmap.icon_error)

        Glide.with(BaseApplication.mContext)
            .asBitmap()
            .apply(options)
            .load(bannerEntity.imgUrl)
            .into(ivBanner)

        Glide.with(BaseApplication.mContext)
            .asBitmap()
            .apply(options)
            .load(bannerEntity.iconfile)
            .into(imageView)

        textView.setText(bannerEntity.icon_text)
        var list = bannerEntity.slogan
        if (list != null && list.size > 0) {
            // The adapter shows each slogan string unchanged as its rolling text.
            rollingView.setDataSetAdapter(object : DataSetAdapter<String>(list) {
                override fun text(entity: String): CharSequence {
                    return entity
                }
            })
            // Starts the rolling animation once the data adapter is set; with no slogans the view
            // is neither given data nor started.
            rollingView.run()
        }

        rlBanner.setOnClickListener {

        }
    }

    /**
     * Ends paging when every reported item is loaded; otherwise requests the next page, and
     * getGoodsLists appends it because its page number is above 1.
     */
    override fun onLoadMore() {
        if (total <= likeList.size) {
            likeAdapter!!.loadMoreModule.loadMoreEnd()
        } else {
            page ++
            mPresenter.getGoodsLists(page)
        }
    }

    /**
     * Each rolling view opens the banner its slot shows, as setBannerList lays them out. The item
     * index inside the rolling text is not used for the lookup.
     */
    override fun onItemClick(view: VerticalRollingTextView, index: Int) {
        when (view.id) {
            R.id.rollingView1 ->{
                var index = 0
                var intent = Intent(BaseApplication.mContext, SearchActivity::class.java)
                if (bannerList != null && bannerList.size > 0){
                    val bannerEntity: BannerEntity = bannerList[index]
                    intent.putExtra(SearchActivity.NAME, bannerEntity.name)
                    intent.putExtra(SearchActivity.CATEGORY_ID, bannerEntity.link_id)
                }
                startActivity(activity, intent)
            }
            R.id.rollingView2 ->{
                // Same slot-to-banner mapping as the iv_banner2 click: the second banner when
                // there are three or more, otherwise the only one.
                var index = if (bannerList.size > 2) 1 else 0
                var intent = Intent(BaseApplication.mContext, SearchActivity::class.java)
                if (bannerList != null && bannerList.size > 0){
                    val bannerEntity: BannerEntity = bannerList[index]
                    intent.putExtra(SearchActivity.NAME, bannerEntity.name)
                    intent.putExtra(SearchActivity.CATEGORY_ID, bannerEntity.link_id)
                }
                startActivity(activity, intent)
            }
            R.id.rollingView3 ->{
                var index = if (bannerList.size > 2) 2 else 1
                var intent = Intent(BaseApplication.mContext, SearchActivity::class.java)
                // Slot 3 exists only with two or more banners, so the lookup needs size > 1.
                if (bannerList != null && bannerList.size > 1){
                    val bannerEntity: BannerEntity = bannerList[index]
                    intent.putExtra(SearchActivity.NAME, bannerEntity.name)
                    intent.putExtra(SearchActivity.CATEGORY_ID, bannerEntity.link_id)
                }
                startActivity(activity, intent)
            }
            else -> {
            }
        }
    }

    /**
     * Layout inflated for this fragment; it must contain the swipe layout, the grid RecyclerView
     * and the login bar looked up by id.
     */
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_home
    }

    /**
     * No view is offered for the base class's loading display.
     */
    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onFirstUserVisible() {}

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }
}
