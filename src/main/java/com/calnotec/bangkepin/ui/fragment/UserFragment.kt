/*
 * Shows a profile header for the signed-in user above a two-column list of goods that loads in
 * pages. The header views are inflated once and handed to the list adapter as its header. They are
 * filled either from the user saved on the device or from the presenter's getUserDetail callback,
 * and the saved token decides which one applies. Goods pages come back through getRandGoodsList:
 * page 1 replaces the list, later pages append to it, and onLoadMore moves the shared page counter
 * forward. Header clicks go through judgeStartActivity, which shows a login prompt instead of the
 * target screen when no token is saved.
 */
package com.calnotec.bangkepin.ui.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.LikeAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.UserContract
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.UserBean
import com.calnotec.bangkepin.entity.UserEntity
import com.calnotec.bangkepin.mvp.MVPBaseFragment
import com.calnotec.bangkepin.presenter.UserPresenter
import com.calnotec.bangkepin.ui.activity.favorite.FavoriteActivity
import com.calnotec.bangkepin.ui.activity.history.HistoryActivity
import com.calnotec.bangkepin.ui.activity.main.BurseActivity
import com.calnotec.bangkepin.ui.activity.main.CouponActivity
import com.calnotec.bangkepin.ui.activity.main.IntegralActivity
import com.calnotec.bangkepin.ui.activity.main.InvitationActivity
import com.calnotec.bangkepin.ui.activity.main.LoginActivity
import com.calnotec.bangkepin.ui.activity.main.SettingActivity
import com.calnotec.bangkepin.ui.activity.order.OrderActivity
import com.calnotec.bangkepin.ui.activity.order.OrderAfterSaleActivity
import com.calnotec.bangkepin.ui.activity.partner.NationwideActivity
import com.calnotec.bangkepin.ui.activity.partner.OperatorActivity
import com.calnotec.bangkepin.ui.activity.partner.TeamActivity
import com.calnotec.bangkepin.ui.view.MyStaggeredGridLayoutManager
import com.calnotec.bangkepin.uilts.SharePreferHelper

/**
 * The fragment is its own click listener for every header view and its own load-more listener for
 * the adapter, so onClick and onLoadMore get events from views that are created in getHeaderView
 * rather than in this fragment's layout.
 */
class UserFragment : MVPBaseFragment<UserContract.View, UserPresenter>(), UserContract.View, View.OnClickListener,
    OnLoadMoreListener {
    /**
     * All header view fields stay null until getHeaderView runs inside initView, and later code
     * uses them with !!, so nothing may call setUserInfo or getUserDetail before initView.
     */
    var ivSetting: ImageView? = null
    var tvName: TextView? = null
    var ivHead: ImageView? = null
    var ivGrade: ImageView? = null
    var tvLogin: TextView? = null
    var tvObligationNumber: TextView? = null
    var tvShipmentsNumber: TextView? = null
    var tvTakeNumber: TextView? = null
    var tvEvaluateNumber: TextView? = null
    var tvAfterSaleNumber: TextView? = null
    var rlFavorite: RelativeLayout? = null
    var tvFavorite: TextView? = null
    var ivFavorite: ImageView? = null
    var rlBrowsing: RelativeLayout? = null
    var tvBrowsing: TextView? = null
    var ivBrowsing: ImageView? = null
    var tvOrder: TextView? = null
    var rlObligation: RelativeLayout? = null
    var rlShipments: RelativeLayout? = null
    var rlTake: RelativeLayout? = null
    var rlEvaluate: RelativeLayout? = null
    var rlAfterSale: RelativeLayout? = null
    var tvBurse: TextView? = null
    var tvBurseHint: TextView? = null
    var llInvite: LinearLayout? = null
    var ll_integral: LinearLayout? = null
    var ll_coupon: LinearLayout? = null
    var ll_operator: LinearLayout? = null
    var ll_whole: LinearLayout? = null
    var ll_team: LinearLayout? = null
    /**
     * Holds the most recent login prompt so that its own button listener can dismiss it; each
     * prompt from judgeStartActivity replaces it.
     */
    var mAlertDialog: AlertDialog? = null

    var likeAdapter: LikeAdapter? = null
    /**
     * The same list is passed to the adapter when it is built and assigned again on page 1; later
     * pages only append to it and rely on notifyDataSetChanged to show the new items.
     */
    var likeList: ArrayList<GoodsEntity> = arrayListOf()
    /**
     * The item count reported by the last goods response; onLoadMore and getRandGoodsList compare
     * it with likeList.size to decide when paging ends.
     */
    var total = 0
    /**
     * The last requested goods page; initData and pull-to-refresh reset it to 1, and only
     * onLoadMore increases it.
     */
    var page = 1
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_user
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    /**
     * initView must run first, because initData calls setUserInfo, which dereferences the header
     * fields that initView creates.
     */
    override fun initViewsAndEvents() {
        //创建
        initView()
        initData()
        initEvent()
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        setSwiperefreshlayout(requireView().findViewById(R.id.swiperefreshlayout))
        //列表
        likeAdapter = activity?.let { LikeAdapter(it, likeList) }
        likeAdapter!!.setHeaderView(getHeaderView())
        likeAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // The next page is requested while four items are still left to scroll to, without a tap;
        // a first page that does not fill the screen triggers no load-more.
        likeAdapter!!.loadMoreModule.preLoadNumber = 4
        likeAdapter!!.loadMoreModule.isAutoLoadMore = true
        likeAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        //瀑布流布局
        val staggeredGridLayoutManager = MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Two columns laid out vertically, so items of different heights are stacked per column.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = staggeredGridLayoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = likeAdapter
    }

    private fun getHeaderView(): View {
        // Inflated without a parent because the view goes to the adapter as a header, not into a
        // container here.
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_user_head, null)
        tvName = view.findViewById(R.id.tv_name)
        ivHead = view.findViewById(R.id.iv_head)
        ivGrade = view.findViewById(R.id.iv_grade)
        tvLogin = view.findViewById(R.id.tv_login)
        tvObligationNumber = view.findViewById(R.id.tv_obligation_number)
        tvShipmentsNumber = view.findViewById(R.id.tv_shipments_number)
        tvTakeNumber = view.findViewById(R.id.tv_take_number)
        tvEvaluateNumber = view.findViewById(R.id.tv_evaluate_number)
        tvAfterSaleNumber = view.findViewById(R.id.tv_afterSale_number)
        ivSetting = view.findViewById(R.id.iv_setting)
        rlFavorite = view.findViewById(R.id.rl_favorite)
        tvFavorite = view.findViewById(R.id.tv_favorite)
        ivFavorite = view.findViewById(R.id.iv_favorite)
        rlBrowsing = view.findViewById(R.id.rl_browsing)
        tvBrowsing = view.findViewById(R.id.tv_browsing)
        ivBrowsing = view.findViewById(R.id.iv_browsing)
        tvOrder = view.findViewById(R.id.tv_order)
        rlObligation = view.findViewById(R.id.rl_obligation)
        rlShipments = view.findViewById(R.id.rl_shipments)
        rlTake = view.findViewById(R.id.rl_take)
        rlEvaluate = view.findViewById(R.id.rl_evaluate)
        rlAfterSale = view.findViewById(R.id.rl_afterSale)
        tvBurse = view.findViewById(R.id.tv_burse)
        tvBurseHint = view.findViewById(R.id.tv_burse_hint)
        llInvite = view.findViewById(R.id.ll_invite)
        ll_integral = view.findViewById(R.id.ll_integral)
        ll_coupon = view.findViewById(R.id.ll_coupon)
        ll_operator = view.findViewById(R.id.ll_operator)
        ll_whole = view.findViewById(R.id.ll_whole)
        ll_team = view.findViewById(R.id.ll_team)
        // Each registered view sends its clicks to onClick, which branches on the view id; a
        // header view that is not registered here never reaches onClick.
        ivSetting!!.setOnClickListener(this)
        tvLogin!!.setOnClickListener(this)
        rlFavorite!!.setOnClickListener(this)
        rlBrowsing!!.setOnClickListener(this)
        tvOrder!!.setOnClickListener(this)
        rlObligation!!.setOnClickListener(this)
        rlShipments!!.setOnClickListener(this)
        rlTake!!.setOnClickListener(this)
        rlEvaluate!!.setOnClickListener(this)
        rlAfterSale!!.setOnClickListener(this)
        tvBurse!!.setOnClickListener(this)
        llInvite!!.setOnClickListener(this)
        ll_integral!!.setOnClickListener(this)
        ll_coupon!!.setOnClickListener(this)
        ll_operator!!.setOnClickListener(this)
        ll_whole!!.setOnClickListener(this)
        ll_team!!.setOnClickListener(this)

        return view
    }


    private fun initData() {
        // The saved user is shown at once, before any network result, and the first goods page is
        // requested from page 1.
        setUserInfo(SharePreferHelper.getUserEntity())
        page = 1
        mPresenter.getRandGoodsList(page)
    }

    private fun initEvent() {
        //下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener {

            // A pull-to-refresh reloads the user details and the first goods page together.
            mPresenter.getUserDetail()
            page = 1
            mPresenter.getRandGoodsList(page)
            // The spinner stops after a fixed 1000 ms, whether or not the requests have finished;
            // the check on view avoids requireView throwing if the fragment's view was destroyed
            // during the delay.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).postDelayed({
                if (view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                }
            }, 1000)
        }
    }

    override fun onResume() {
        super.onResume()
        // Because setUserInfo also checks the token, an empty token always ends in the signed-out
        // header here, whatever user is saved; with a token, fresh details are fetched and arrive
        // through getUserDetail.
        if (TextUtils.isEmpty(SharePreferHelper.getToken())) {
            setUserInfo(SharePreferHelper.getUserEntity())
        } else {
            mPresenter.getUserDetail()
        }
    }

    /**
     * 单击事件
     */
    override fun onClick(v: View) {
        // Only tv_login opens its screen directly; every other id goes through judgeStartActivity
        // and so needs a token. Ids that are not listed fall through and nothing happens.
        when (v.id) {
            R.id.tv_login -> {
                startActivity(activity, Intent(BaseApplication.mContext, LoginActivity::class.java))
            }
            R.id.iv_setting -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext,                SettingActivity::class.java
                    )
                )
            }
            R.id.rl_favorite -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext, FavoriteActivity::class.java
                    )
                )
            }
            R.id.rl_browsing -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext, HistoryActivity::class.java
                    )
                )
            }
            // The order entries all open OrderActivity and differ only in the "type" extra, taken
            // from OrderFragment's constants.
            R.id.tv_order -> {
                val intent = Intent(BaseApplication.mContext, OrderActivity::class.java)
                intent.putExtra("type", OrderFragment.TYPE_ALL)
                judgeStartActivity(intent)
            }
            R.id.rl_obligation -> {
                val intent = Intent(BaseApplication.mContext, OrderActivity::class.java)
                intent.putExtra("type", OrderFragment.TYPE_PAYMENT)
                judgeStartActivity(intent)
            }
            R.id.rl_shipments -> {
                val intent = Intent(BaseApplication.mContext, OrderActivity::class.java)
                intent.putExtra("type", OrderFragment.TYPE_DELIVERY)
                judgeStartActivity(intent)
            }
            R.id.rl_take -> {
                val intent = Intent(BaseApplication.mContext, OrderActivity::class.java)
                intent.putExtra("type", OrderFragment.TYPE_RECEIVED)
                judgeStartActivity(intent)
            }
            R.id.rl_evaluate -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext, OrderActivity::class.java
                    )
                )
            }
            R.id.rl_afterSale -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext,        OrderAfterSaleActivity::class.java
                    )
                )
            }
            R.id.tv_burse -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext, BurseActivity::class.java
                    )
                )
            }
            R.id.ll_invite -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext,        InvitationActivity::class.java
                    )
                )
            }
            R.id.ll_integral -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext, IntegralActivity::class.java
                    )
                )
            }
            R.id.ll_coupon -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext, CouponActivity::class.java
                    )
                )
            }
            R.id.ll_operator -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext, OperatorActivity::class.java
                    )
                )
            }
            R.id.ll_whole -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext, NationwideActivity::class.java
                    )
                )
            }
            R.id.ll_team -> {
                judgeStartActivity(
                    Intent(
                        BaseApplication.mContext,    TeamActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * The token is checked at click time. When it is empty, the intent passed in is not used: the
     * prompt can only lead to LoginActivity, so the user has to tap the entry again after logging
     * in.
     */
    fun judgeStartActivity(intent: Intent) {
        if (TextUtils.isEmpty(SharePreferHelper.getToken())) {
            mAlertDialog =
                showDialog("", "取消", "", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.tv_cancel -> {
                                // The confirm branch dismisses it too, once LoginActivity has
                                // been started.
                                mAlertDialog!!.dismiss()
                            }
                            R.id.tv_ok -> {
                                startActivity(
                                    activity, Intent(
                                        BaseApplication.mContext, LoginActivity::class.java
                                    )
                                )
                                mAlertDialog!!.dismiss()
                            }
                        }
                    }
                })
        } else {
            startActivity(activity, intent)
        }
    }


    /**
     * Presenter callback for user details. A non-null userInfo is saved, phone and entity both,
     * before it is shown, so a later onResume without a token reads this saved entity. A null
     * userInfo leaves the name, balance and avatar as they were.
     */
    override fun getUserDetail(userBean: UserBean) {
        userBean.userInfo?.let {
            SharePreferHelper.setPhone(it.mobile)
            SharePreferHelper.setUserEntity(it)
            setUserInfo(it)
        }
        userBean.orderCount.let {
            // A null or 0 count hides the badge. For example, payment = 3 shows "3", while
            // payment = 0 hides the badge.
            if (it.payment != null && it.payment != 0) {
                tvObligationNumber!!.text = "" + it.payment
                tvObligationNumber!!.visibility = View.VISIBLE
            } else {
                tvObligationNumber!!.visibility = View.GONE
            }
            if (it.delivery != null && it.delivery != 0) {
                tvShipmentsNumber!!.text = "" + it.delivery
                tvShipmentsNumber!!.visibility = View.VISIBLE
            } else {
                tvShipmentsNumber!!.visibility = View.GONE
            }
            if (it.received != null && it.received != 0) {
                tvTakeNumber!!.text = "" + it.received
                tvTakeNumber!!.visibility = View.VISIBLE
            } else {
                tvTakeNumber!!.visibility = View.GONE
            }
            if (it.comment != null && it.comment != 0) {
                tvEvaluateNumber!!.text = "" + it.comment
                tvEvaluateNumber!!.visibility = View.VISIBLE
            } else {
                tvEvaluateNumber!!.visibility = View.GONE
            }
            if (it.refund != null && it.refund != 0) {
                tvAfterSaleNumber!!.text = "" + it.refund
                tvAfterSaleNumber!!.visibility = View.VISIBLE
            } else {
                tvAfterSaleNumber!!.visibility = View.GONE
            }
        }
        // One set of options serves both thumbnails: all variants are cached on disk, and
        // R.mipmap.icon_error replaces an image that fails to load.
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_error)
        val history = userBean.goodsHistory
        val collect = userBean.goodsCollect
        // The favourites thumbnail shows only when collect_data is present and collect_count is
        // positive; for example, collect_count = 5 puts 5 into the label and loads
        // collect_data.pic. A null collect or a count of 0 falls back to the same placeholder text
        // and hides the thumbnail.
        if (collect != null) {
            if (collect.collect_data != null && collect.collect_count!! > 0) {
                ivFavorite!!.visibility = View.VISIBLE
                tvFavorite!!.text = "共" + collect.collect_count + "条记录"
                Glide.with(BaseApplication.mContext).asBitmap().apply(requestOptions).load(collect.collect_data!!.pic).into(ivFavorite!!)
            } else {
                tvFavorite!!.text = "暂无记录"
                ivFavorite!!.visibility = View.GONE
            }
        } else {
            tvFavorite!!.text = "暂无记录"
            ivFavorite!!.visibility = View.GONE
        }
        history?.let {
            // History needs a non-empty list and a positive count. The label takes history_count,
            // not the list size: history_count = 12 with 3 items shows 12 and loads the picture of
            // item 0.
            if (history.history_data != null && history.history_data.size > 0 && history.history_count!! > 0) {
                tvBrowsing!!.text = "共" + history.history_count + "条记录"
                ivBrowsing!!.visibility = View.VISIBLE
                Glide.with(BaseApplication.mContext).asBitmap().apply(requestOptions).load(history.history_data[0].pic).into(ivBrowsing!!)
            } else {
                tvBrowsing!!.text = "暂无记录"
                ivBrowsing!!.visibility = View.GONE
            }
        } ?: let {
            tvBrowsing!!.text = "暂无记录"
            ivBrowsing!!.visibility = View.GONE
        }

    }


    /**
     * 设置用户信息
     */
    @SuppressLint("SetTextI18n")
    fun setUserInfo(userEntity: UserEntity?) {
        // The signed-in layout needs both a non-null entity and a non-empty token. A stored entity
        // without a token still gets the signed-out layout.
        if (userEntity != null && !TextUtils.isEmpty(SharePreferHelper.getToken())) {
            tvName!!.visibility = View.VISIBLE
            tvBurse!!.visibility = View.VISIBLE
            tvBurseHint!!.visibility = View.VISIBLE
            tvLogin!!.visibility = View.GONE
            tvName!!.text = userEntity.nickName
            tvBurse!!.text = "" + userEntity.balance
            // Levels 1 and 3 have their own icons; any other value, for example 2 or 0, shows the
            // grade0 icon.
            when (userEntity.member_level) {
                1 -> {
                    ivGrade!!.setImageResource(R.mipmap.icon_user_grade1)
                }
                3 -> {
                    ivGrade!!.setImageResource(R.mipmap.icon_user_grade3)
                }
                else -> {
                    ivGrade!!.setImageResource(R.mipmap.icon_user_grade0)
                }
            }
            val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_error)
            Glide.with(BaseApplication.mContext).asBitmap().apply(requestOptions).load(userEntity.avatarUrl).into(ivHead!!)
        } else {
            // The signed-out branch also hides the order badges and resets the favourites and
            // history rows that getUserDetail filled, so nothing from the previous user stays on
            // screen.
            tvName!!.visibility = View.GONE
            tvBurse!!.visibility = View.GONE
            tvBurseHint!!.visibility = View.GONE
            tvLogin!!.visibility = View.VISIBLE
            tvObligationNumber!!.visibility = View.GONE
            tvShipmentsNumber!!.visibility = View.GONE
            tvTakeNumber!!.visibility = View.GONE
            tvEvaluateNumber!!.visibility = View.GONE
            tvAfterSaleNumber!!.visibility = View.GONE
            tvBurse!!.text = ""
            ivHead!!.setImageResource(R.mipmap.icon_error)
            tvFavorite!!.text = "暂无记录"
            // The thumbnails of the previous user are hidden, as getUserDetail hides them for no
            // records.
            ivFavorite!!.setBackgroundResource(0)
            ivFavorite!!.visibility = View.GONE
            tvBrowsing!!.text = "暂无记录"
            ivBrowsing!!.setBackgroundResource(0)
            ivBrowsing!!.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getRandGoodsList(mPage: Int, goodsBean: GoodsBean) {
        goodsBean.list?.let {
            total = it.total
            val currentPage = it.current_page
            val lastPage = it.last_page

            if (mPage == 1) {
                //刷新
                likeList.clear()
                likeList.addAll(it.data)
                likeAdapter!!.data = likeList
            } else {
                //加载
                likeList.addAll(it.data)
            }
            likeAdapter!!.notifyDataSetChanged()
            // Paging continues only while both hold. For example, with total = 45, 40 loaded items
            // and page 2 of 3, loading completes and waits for more; once page 3 brings the size
            // to 45, loading ends.
            if (total > likeList.size && currentPage < lastPage) {
                likeAdapter!!.loadMoreModule.loadMoreComplete()
            } else {
                likeAdapter!!.loadMoreModule.loadMoreEnd()
            }
        }

    }

    /**
     * Checked before any request: when total is no larger than the loaded count, for example 45 of
     * 45, loading ends without calling the presenter. Otherwise the next page number is requested.
     */
    override fun onLoadMore() {
        if (total <= likeList.size) {
            likeAdapter!!.loadMoreModule.loadMoreEnd()
        } else {
            //上拉加载
            page++
            mPresenter.getRandGoodsList(page)
        }
    }

    /**
     * These visibility callbacks do nothing; the user data is refreshed by onResume and
     * pull-to-refresh instead.
     */
    override fun onFirstUserVisible() {}

    override fun onUserVisible() {}

    override fun onUserInvisible() {}

}
