/*
 * Shows the distribution centre: the user's profile, invite code, inviter and commission amounts.
 * initData shows loading on the swipe layout and asks the presenter for commission data. The
 * getCommission callback then hides loading and fills the views. A pull-to-refresh repeats the
 * request and stops its spinner after a fixed 1000 ms, whether or not a reply has arrived. The
 * rows open the team, wallet and user-list screens.
 */
package com.calnotec.bangkepin.ui.activity.partner

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.OperatorContract
import com.calnotec.bangkepin.entity.CommissionEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.OperatorPresenter
import com.calnotec.bangkepin.ui.activity.main.BurseActivity
import com.calnotec.basics.util.netstatus.NetUtils

import de.hdodenhof.circleimageview.CircleImageView

class OperatorActivity : MVPBaseActivity<OperatorContract.View, OperatorPresenter>(),
        OperatorContract.View, View.OnClickListener {


    override fun getLoadingTargetView(): View? {
        // Returning the swipe layout means toggleShowLoading places its loading state over this
        // view.
        return findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_operator
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun initViewsAndEvents() {
        /*初始化视图*/
        initView()
        /*初始化监听器*/
        initEvent()
        /*初始化数据*/
        initData()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "分销中心"
    }

    private fun initData() {
        // The loading state appears only on the first load; a refresh relies on the swipe spinner
        // instead.
        toggleShowLoading(true, "")
        mPresenter.getCommission()
    }

    private fun initEvent() {
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.getCommission()
                // The spinner is stopped by a timer, not by the reply. For example, a reply that
                // takes 3 s arrives after the spinner has already disappeared.
                findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)!!.postDelayed(object : Runnable {
                    override fun run() {
                        // The view is looked up again before use, because it may no longer be
                        // found when the delayed task runs.
                        if (findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout) != null) {
                            findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                        }
                    }
                }, 1000)


            }

        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_purse).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_team).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_tool_users).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_regional).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.rl_team -> {
                // The Intent is built with the application context, but it starts from this
                // activity, so it opens in the current task.
                startActivity(Intent(BaseApplication.mContext, TeamActivity::class.java))
            }
            R.id.rl_purse -> {
                startActivity(Intent(BaseApplication.mContext, BurseActivity::class.java))
            }
            R.id.rl_tool_users -> {
                startActivity(Intent(BaseApplication.mContext, WholeUserActivity::class.java))
            }

        }
    }

    /**
     * Presenter callback; loading is hidden before any field is read.
     */
    override fun getCommission(entity: CommissionEntity) {
        toggleShowLoading(false, "")
        // userData is always sent; a user whom nobody invited has no parentData, and the parent's
        // name is left empty.
        val userData = entity.userData
        findViewById<TextView>(R.id.tv_userName)!!.setText(userData!!.nickName)
        findViewById<TextView>(R.id.tv_levelName)!!.text = userData.levelName
        findViewById<TextView>(R.id.tv_code)!!.setText(entity.code)
        findViewById<TextView>(R.id.tv_parent_userName)!!.text = entity.parentData?.nickName

        // Amounts are shown as received with a "￥ " prefix and no formatting; for example, an
        // extracted value of 12.5 shows as "￥ 12.5".
        findViewById<TextView>(R.id.tv_extracted).text = "￥ "+entity.extracted
        findViewById<TextView>(R.id.tv_extractable).text = "￥ "+entity.extractable
        findViewById<TextView>(R.id.tv_vipPrice).text = "￥ "+entity.vipPrice
        findViewById<TextView>(R.id.tv_pubPrice).text = "￥ "+entity.pubPrice
        findViewById<TextView>(R.id.tv_toolPrice).text = "￥ "+entity.toolPrice


        // Loading with the application context ties the request to the app's lifetime rather than
        // this screen's. DiskCacheStrategy.ALL caches both the source and the resized image, and
        // icon_head is shown if the load fails.
        Glide.with(BaseApplication.mContext).load(userData.avatarUrl)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_head))
                .into(findViewById<CircleImageView>(R.id.iv_head))
    }


}
