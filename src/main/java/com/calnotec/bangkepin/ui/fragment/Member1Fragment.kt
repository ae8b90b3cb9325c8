/*
 * Shows a member profile header above a two-column grid of goods that loads more pages as the user
 * scrolls. initViewsAndEvents builds the views, asks the presenter for user info and page 1 of
 * goods, and wires up pull-to-refresh. The presenter answers through the Member1Contract.View
 * callbacks getUserInfo and getRandGoodsList, which fill the header and the grid. likeList, page
 * and total are shared by onLoadMore and getRandGoodsList to decide whether another page is
 * fetched. The header's child views are cached in fields by getHeaderView, so it must run before
 * getUserInfo dereferences them with !!.
 */
package com.calnotec.bangkepin.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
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
import com.calnotec.bangkepin.contract.Member1Contract
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.MVPBaseFragment
import com.calnotec.bangkepin.presenter.Member1Presenter
import com.calnotec.bangkepin.ui.activity.main.FacilitatorActivity
import com.calnotec.bangkepin.ui.activity.partner.TeamActivity
import com.calnotec.bangkepin.ui.view.MyStaggeredGridLayoutManager
import com.calnotec.basics.util.BigDecimalUtils

/**
 * Acts as the contract's view for Member1Presenter, as the load-more listener of the goods
 * adapter, and as the click listener for the header's team and upgrade buttons.
 */
class Member1Fragment : MVPBaseFragment<Member1Contract.View, Member1Presenter>(), Member1Contract.View, OnLoadMoreListener,
    View.OnClickListener {
    /**
     * Created in initView and used with !! afterwards, so every later method relies on initView
     * having run.
     */
    var likeAdapter: LikeAdapter? = null
    /**
     * The same list instance is handed to LikeAdapter, so changing it and calling
     * notifyDataSetChanged updates the grid without building a new adapter.
     */
    var likeList: ArrayList<GoodsEntity> = ArrayList()
    /**
     * Last page number requested. Refresh and initData reset it to 1, and onLoadMore increments it
     * before each request.
     */
    var page = 1
    /**
     * Item count reported by the server in the latest goods response. It starts at 0, so a
     * load-more callback that arrives before any response immediately ends loading.
     */
    var total = 0
    /**
     * Header views from fragment_member_head, filled once by getHeaderView and read with !! in
     * getUserInfo.
     */
    var rl_member_bg: RelativeLayout? = null
    var iv_head: ImageView? = null
    var tv_grade: TextView? = null
    var ll_member: LinearLayout? = null
    var tv_upgrade: TextView? = null
    var tv_team: TextView? = null
    var tv_team1: TextView? = null
    var tv_team_number: TextView? = null
    var iv_team_more: ImageView? = null
    var tv_money: TextView? = null
    var seekBar: SeekBar? = null
    var tv_total_money: TextView? = null
    var tv_total_money_hint: TextView? = null
    var tv_total_money_hint1: TextView? = null
    var ll_member_discount: LinearLayout? = null
    var iv_member_discount: ImageView? = null
    var tv_member_discount: TextView? = null
    var tv_member_discount_number: TextView? = null
    var ll_member_brokerage: LinearLayout? = null
    var iv_member_brokerage: ImageView? = null
    var tv_member_brokerage: TextView? = null
    var tv_member_brokerage_number: TextView? = null
    var ll_member_promotion: LinearLayout? = null
    var iv_member_promotion: ImageView? = null
    var tv_member_promotion: TextView? = null
    var ll_facilitator: LinearLayout? = null
    var iv_head1: ImageView? = null
    var tv_userName: TextView? = null
    var tv_team_number1: TextView? = null
    var tv_status: TextView? = null
    var iv_status: ImageView? = null


    /**
     * Labels shown only in the facilitator layout, one for the discount text and one for the
     * commission range.
     */
    var tv_facilitator_gouwu_number: TextView? = null
    var tv_facilitator_yonjin_number: TextView? = null

    override fun getContentViewLayoutID(): Int = R.layout.fragment_member1

    override fun getLoadingTargetView(): View? = null

    /**
     * initView runs first so likeAdapter and the header fields exist before initData starts the
     * requests whose callbacks write into them.
     */
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        swiperefreshlayout = requireView().findViewById(R.id.swiperefreshlayout)
        // The adapter gets likeList itself, not a copy, which keeps the grid and the paging
        // counters in step.
        likeAdapter = activity?.let { LikeAdapter(it, likeList) }
        likeAdapter!!.setHeaderView(getHeaderView())
        likeAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // With the adapter library's load-more module, reaching the fourth item from the end
        // starts the next page, so it begins loading before the user hits the bottom.
        likeAdapter!!.loadMoreModule.preLoadNumber = 4
        likeAdapter!!.loadMoreModule.isAutoLoadMore = true
        // When page 1 does not fill the screen, load more is not triggered automatically, so a
        // short list does not fetch page 2 by itself.
        likeAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // Two columns in a vertical staggered grid, so items of different heights pack into
        // columns.
        val staggeredGridLayoutManager =
            MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            staggeredGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = likeAdapter
    }

    /**
     * Inflated with a null parent because the adapter attaches it as its header. Only the three
     * buttons registered at the end route clicks to onClick.
     */
    private fun getHeaderView(): View {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_member_head, null)
        ll_member = view.findViewById(R.id.ll_member)
        rl_member_bg = view.findViewById(R.id.rl_member_bg)
        iv_head = view.findViewById(R.id.iv_head)
        tv_grade = view.findViewById(R.id.tv_grade)
        iv_status = view.findViewById(R.id.iv_status)
        tv_upgrade = view.findViewById(R.id.tv_upgrade)
        tv_team_number = view.findViewById(R.id.tv_team_number)
        iv_team_more = view.findViewById(R.id.iv_team_more)
        tv_team = view.findViewById(R.id.tv_team)
        tv_money = view.findViewById(R.id.tv_money)
        seekBar = view.findViewById(R.id.seekBar)
        tv_total_money = view.findViewById(R.id.tv_total_money)
        tv_total_money_hint = view.findViewById(R.id.tv_total_money_hint)
        tv_total_money_hint1 = view.findViewById(R.id.tv_total_money_hint1)
        ll_member_discount = view.findViewById(R.id.ll_member_discount)
        iv_member_discount = view.findViewById(R.id.iv_member_discount)
        tv_member_discount = view.findViewById(R.id.tv_member_discount)
        tv_member_discount_number = view.findViewById(R.id.tv_member_discount_number)
        ll_member_brokerage = view.findViewById(R.id.ll_member_brokerage)
        iv_member_brokerage = view.findViewById(R.id.iv_member_brokerage)
        tv_member_brokerage = view.findViewById(R.id.tv_member_brokerage)
        tv_member_brokerage_number = view.findViewById(R.id.tv_member_brokerage_number)
        ll_member_promotion = view.findViewById(R.id.ll_member_promotion)
        iv_member_promotion = view.findViewById(R.id.iv_member_promotion)
        tv_member_promotion = view.findViewById(R.id.tv_member_promotion)
        ll_facilitator = view.findViewById(R.id.ll_facilitator)
        iv_head1 = view.findViewById(R.id.iv_head1)
        tv_userName = view.findViewById(R.id.tv_userName)
        tv_team_number1 = view.findViewById(R.id.tv_team_number1)
        tv_facilitator_gouwu_number = view.findViewById(R.id.tv_facilitator_gouwu_number)
        tv_facilitator_yonjin_number = view.findViewById(R.id.tv_facilitator_yonjin_number)
        tv_team1 = view.findViewById(R.id.tv_team1)
        tv_status = view.findViewById(R.id.tv_status)
        // tv_team1 is in the facilitator block and tv_team in the member block, so both are wired
        // and each opens the team screen from whichever block is shown.
        tv_team1!!.setOnClickListener(this)
        tv_team!!.setOnClickListener(this)
        tv_upgrade!!.setOnClickListener(this)
        return view
    }

    /**
     * Two independent requests. Their answers may arrive in either order, because each callback
     * updates its own part of the screen.
     */
    private fun initData() {
        mPresenter.getUserInfo()
        page = 1
        mPresenter.getRandGoodsList(page)
    }

    /**
     * A refresh repeats initData's two requests and resets paging to page 1. The spinner is closed
     * by a timer, not when the responses arrive.
     */
    private fun initEvent() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
            .setOnRefreshListener {
                mPresenter.getUserInfo()
                page = 1
                mPresenter.getRandGoodsList(page)
                //延时1000毫秒关闭下拉刷新
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
                    .postDelayed(
                        {
                            // The view is gone if the screen was closed within that second.
                            if (view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout) != null) {
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing =
                                    false
                            }
                        }, 1000
                    )
            }
    }


    /**
     * Only the ids registered in getHeaderView reach this method. Any other id falls through the
     * when and does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_upgrade -> {
                startActivity(activity,
                    Intent(BaseApplication.mContext, FacilitatorActivity::class.java))
            }
            R.id.tv_team, R.id.tv_team1 -> {
                startActivity(activity, Intent(BaseApplication.mContext, TeamActivity::class.java))
            }
        }
    }


    /**
     * Page 1 replaces the list and any later page is appended, then the adapter is told whether
     * more pages remain. If goodsBean.list is null, nothing changes, including the load-more
     * state.
     */
    override fun getRandGoodsList(mPage: Int, goodsBean: GoodsBean) {
        goodsBean.list?.apply {
            this@Member1Fragment.total = this.total
            val currentPage = this.current_page
            val totalPage = this.last_page
            if (mPage == 1) {
                likeList.clear()
                likeList.addAll(this.data)
                // Re-assigns the adapter's data to likeList so that, after a refresh, the adapter
                // again holds the list this fragment mutates.
                likeAdapter!!.data = likeList
            } else {
                likeList.addAll(this.data)
            }
            likeAdapter!!.notifyDataSetChanged()
            // Both the count and the page number must show more to come. Example: total 25, 10
            // items per page: after page 1 the list holds 10 and current_page 1 < last_page 3, so
            // loading continues; after page 3 it holds 25, 25 > 25 is false, and load more ends.
            if (this@Member1Fragment.total > likeList.size && currentPage < totalPage) {
                likeAdapter!!.loadMoreModule.loadMoreComplete()
            } else {
                likeAdapter!!.loadMoreModule.loadMoreEnd()
            }
        }
    }

    /**
     * Chooses one of three header looks: the facilitator block when agent_open is "1", otherwise
     * the member block styled as VIP when new_vip_open is "1" or as an ordinary user when it is
     * not.
     */
    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun getUserInfo(userInfoBean: UserInfoBean) {
        userInfoBean.userInfo.apply {
            if (agent_open.equals("1")) {
                ll_member!!.visibility = View.GONE
                ll_facilitator!!.visibility = View.VISIBLE
                // Caches the avatar on disk and shows icon_error if loading fails. The same
                // options are built again for iv_head in the member branch.
                val requestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.icon_error)
                // Glide is bound to the application context, so the load does not follow this
                // fragment's lifecycle.
                Glide.with(BaseApplication.mContext).asBitmap().apply(requestOptions)
                    .load(this.avatarUrl).into(iv_head1!!)
                tv_userName!!.text = this.nickName
                tv_team_number1!!.text = "团队" + this.sonVipSum + "名"
                // The vip label lets the inner fuwuData block read vipData's one and tow while
                // this refers to fuwuData. If either object is null, its labels keep their
                // previous text.
                vipData?.apply vip@{
                    fuwuData?.apply {
                        tv_facilitator_gouwu_number!!.text = "会员专区" + this.discount + "折"
                        // Each rate is one or tow passed to BigDecimalUtils.add with scale and cut
                        // to an integer by toInt. Equal rates show one value such as "15%",
                        // different ones a range such as "15%～25%".
                        if (this@vip.one.equals(this@vip.tow)) {
                            tv_facilitator_yonjin_number!!.text =
                                BigDecimalUtils.add(this@vip.tow, this.scale).toInt().toString() + "%"
                        } else {
                            tv_facilitator_yonjin_number!!.text =
                                BigDecimalUtils.add(this@vip.one, this.scale).toInt()
                                    .toString() + "%～" + BigDecimalUtils.add(this@vip.tow, this.scale).toInt()
                                    .toString() + "%"
                        }
                    }
                }
            } else {
                ll_member!!.visibility = View.VISIBLE
                ll_facilitator!!.visibility = View.GONE
                if (new_vip_open.equals("1")) {//是会员
                    rl_member_bg!!.setBackgroundResource(R.mipmap.icon_member_vip_bg1)
                    tv_grade!!.text = "终身会员"
                    tv_grade!!.setTextColor(Color.parseColor("#956229"))
                    iv_status!!.visibility = View.VISIBLE
                    tv_upgrade!!.setBackgroundResource(R.drawable.drawable_bf8d3f_35)
                    tv_upgrade!!.setTextColor(Color.parseColor("#FAECCF"))
                    tv_team_number!!.text = "团队" + sonVipSum + "名"
                    tv_team_number!!.setTextColor(Color.parseColor("#956229"))
                    tv_team!!.setTextColor(Color.parseColor("#956229"))
                    iv_team_more!!.setImageResource(R.mipmap.icon_member_vip_more)
                    vipData?.apply vip@{
                        fuwuData?.apply {
                            // The count still needed is usersum minus sonVipSum, cut to an
                            // integer.
                            tv_money!!.text =
                                "再推广${(BigDecimalUtils.subtract("" + this.usersum, "" + sonVipSum)).toInt()}个会员即可成为服务商"
                            tv_money!!.setTextColor(Color.parseColor("#AE7C40"))
                            // Integer arithmetic gives a whole percentage, e.g. sonVipSum 3 and
                            // usersum "10" give 30. With 15 of 10 it is 150, which the next line
                            // caps at 100.
                            val progress = (sonVipSum * 100) / this.usersum.toInt()
                            seekBar!!.progress = if (progress > 100) 100 else progress

                            tv_total_money_hint!!.text = "累计推广"
                            tv_total_money_hint!!.setTextColor(Color.parseColor("#AE7C40"))
                            tv_total_money_hint1!!.text = "人"
                            tv_total_money_hint1!!.setTextColor(Color.parseColor("#AE7C40"))
                            tv_total_money!!.text = sonVipSum.toString()
                            tv_total_money!!.setTextColor(Color.parseColor("#956229"))

                            tv_member_discount_number!!.text = "会员专区" + this.discount + "折"
                            tv_member_discount_number!!.setTextColor(Color.parseColor("#E0D9B3"))
                            if (this@vip.one.equals(this@vip.tow)) {
                                // Same rule as in the facilitator block: vipData's rates are
                                // combined with fuwuData's scale before display.
                                val result = BigDecimalUtils.add(this@vip.tow, this.scale)
                                tv_member_brokerage_number!!.text = result.toInt().toString() + "%"
                            } else {
                                val firstRate = BigDecimalUtils.add(this@vip.one, this.scale)
                                val secondRate = BigDecimalUtils.add(this@vip.tow, this.scale)
                                tv_member_brokerage_number!!.text =
                                    firstRate.toInt().toString() + "%～" + secondRate.toInt()
                                        .toString() + "%"
                            }
                            tv_member_brokerage_number!!.setTextColor(Color.parseColor("#E0D9B3"))
                        }
                    }

                } else {
                    rl_member_bg!!.setBackgroundResource(R.mipmap.icon_member_bg1)
                    tv_grade!!.text = "普通用户"
                    tv_grade!!.setTextColor(Color.parseColor("#465261"))
                    iv_status!!.visibility = View.GONE
                    tv_upgrade!!.setBackgroundResource(R.drawable.drawable_4c5867_35)
                    tv_upgrade!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tv_team_number!!.text = "团队" + sonVipSum + "名"
                    tv_team_number!!.setTextColor(Color.parseColor("#465261"))
                    iv_team_more!!.setImageResource(R.mipmap.icon_member_more)
                    // Non-VIP users see spending progress from vipData alone. fuwuData is not used
                    // here.
                    vipData?.apply {
                        tv_money!!.text =
                            "再消费" + (BigDecimalUtils.subtract("" + this.money, "" + newOrderPrice)
                                .toDouble()) + "元成为终生会员"
                        tv_money!!.setTextColor(Color.parseColor("#70808F"))
                        // Floating-point ratio, truncated by toInt on the next line, e.g.
                        // newOrderPrice 50 of money 200 gives 25.0 and then 25, while 250 of 200
                        // gives 125 and is capped at 100.
                        val progress = (100 * (newOrderPrice.toDouble())) / this.money
                        seekBar!!.progress = if (progress.toInt() > 100) 100 else progress.toInt()

                        tv_total_money_hint!!.text = "累计消费"
                        tv_total_money_hint!!.setTextColor(Color.parseColor("#70808F"))
                        tv_total_money_hint1!!.text = "元"
                        tv_total_money_hint1!!.setTextColor(Color.parseColor("#70808F"))
                        // The displayed total comes from pay_money, while the progress bar above
                        // uses newOrderPrice.
                        tv_total_money!!.text = pay_money.toString()
                        tv_total_money!!.setTextColor(Color.parseColor("#465261"))

                        tv_member_discount_number!!.text = "会员专区" + this.discount + "折"
                        tv_member_discount_number!!.setTextColor(Color.parseColor("#E0D9B3"))
                        // Unlike the VIP and facilitator branches, these rates are shown as
                        // stored, without adding any scale.
                        if (this.one.equals(this.tow)) {
                            tv_member_brokerage_number!!.text = "${this.tow}%"
                        } else {
                            tv_member_brokerage_number!!.text =
                                "${this.one}%～${this.tow}%"
                        }
                        tv_member_brokerage_number!!.setTextColor(Color.parseColor("#E0D9B3"))
                    }
                }
                // Runs for both member variants. The facilitator branch loads its avatar into
                // iv_head1 instead.
                val requestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.icon_error)
                Glide.with(BaseApplication.mContext).asBitmap().apply(requestOptions)
                    .load(this.avatarUrl).into(iv_head!!)
            }

        }
    }

    /**
     * If the list already holds total items, loading stops. Otherwise the next page is requested,
     * e.g. total 25 with 20 shown moves page from 2 to 3. total is 0 until the first response, so
     * an early call always ends loading.
     */
    override fun onLoadMore() {
        if (total <= likeList.size) {
            likeAdapter!!.loadMoreModule.loadMoreEnd()
        } else {
            page++
            mPresenter.getRandGoodsList(page)
        }
    }

    /**
     * The visibility hooks are empty, so the screen is refreshed only by pull-to-refresh, not when
     * it becomes visible again.
     */
    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
