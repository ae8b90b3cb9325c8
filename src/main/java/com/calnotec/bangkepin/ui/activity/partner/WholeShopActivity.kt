/*
 * Shows the detail page for one shop, keyed by a userId taken from the launch extras and sent to
 * the presenter as "user_id". The presenter answers through getShopDetail(entity), which fills the
 * manager header, progress bar, income, balance, count and user-growth panels. It also keeps the
 * mobile number and userIncrease in fields. Later clicks use them: ll_call dials that number, and
 * the pub, vip and tool tabs restyle themselves through setUserView and refill one shared growth
 * panel from the stored userIncrease.
 */
package com.calnotec.bangkepin.ui.activity.partner

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.WholeShopContract
import com.calnotec.bangkepin.entity.WholeShopEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.WholeShopPresenter
import com.calnotec.basics.util.netstatus.NetUtils

import kotlinx.android.synthetic.main.activity_whole_shop.*

import java.util.HashMap

/**
 * @Description: 营业厅详情
 */
class WholeShopActivity : MVPBaseActivity<WholeShopContract.View, WholeShopPresenter>(),
    WholeShopContract.View, View.OnClickListener {

    /**
     * A missing "userId" key yields an empty string, which initData then sends unchanged as
     * "user_id".
     */
    override fun getBundleExtras(extras: Bundle) {
        extras.run {
            userId = getString("userId", "")
        }
    }

    /**
     * Renames the JVM getter from the default getUserId to getUserId_2; Kotlin code still reads
     * and writes it as userId.
     */
    @get:JvmName("getUserId_2")
    var userId: String = ""

    /**
     * Listeners are attached before the request is sent; the response only arrives later through
     * the getShopDetail callback.
     */
    override fun initViewsAndEvents() {
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        tv_title.text = "营业厅详情"
    }

    private fun initEvent() {
        iv_back.setOnClickListener(this)
        tv_pubUser.setOnClickListener(this)
        tv_vipUser.setOnClickListener(this)
        tv_toolUser.setOnClickListener(this)
        ll_call.setOnClickListener(this)
    }

    private fun initData() {
        val map = HashMap<String, String>()
        map["user_id"] = userId
        mPresenter.getShopDetail(map)
    }

    /**
     * Stays empty until the response sets it, so tapping ll_call earlier opens the dialer with a
     * bare "tel:" and no number.
     */
    var mobile = ""

    /**
     * Kept so the tab clicks can switch between the pub, vip and tools figures without a new
     * request; while it is null, tab clicks only change the tab styling.
     */
    var userIncrease: WholeShopEntity.UserIncrease? = null

    /**
     * Each section of the response is null-checked on its own, so a missing section leaves its
     * views as they were and does not stop the others from filling.
     */
    override fun getShopDetail(entity: WholeShopEntity) {
        entity.userInfo?.run {
            this@WholeShopActivity.mobile = getMobile()
            tv_userName.text = "营业厅总经理：${getNickName()}"
            tv_post.text = "代理区域：${getArea_city_name()}"
            tv_time.text = "任命时间:${getRegion_set_time()}"
            // Caches on disk with DiskCacheStrategy.ALL and shows icon_head1 if the avatar fails
            // to load.
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.icon_head1)
            Glide.with(BaseApplication.mContext)
                .load(getAvatarUrl())
                .apply(options)
                .into(iv_head)
        }
        entity.shopVipInfo?.run {
            // With start name "A", thisMoney 30 and money 100, the label reads "A(30/100)" and the
            // bar is three tenths full.
            tv_start_name.text = "${getStart_name()}(${getThisMoney()}/${getMoney()})"
            tv_end_name.text = getEnd_name()
            // Sets max before progress because ProgressBar clamps progress to the current max; in
            // the other order a value above the old max would be cut down.
            mProgressBar.max = getMoney()
            mProgressBar.progress = getThisMoney()
        }
        entity.shopInfo?.run {
            tv_todayPrice.text = getTodayPrice()
            tv_monthPrice.text = getMonthPrice()
            tv_allPrice.text = getAllPrice()
        }
        entity.moneyInfo?.run {
            tv_Extract_money.text = getExtract_money()
            tv_canMoney.text = getCanMoney()
            tv_frozenMoney.text = getFrozenMoney()
            tv_Extract_money.text = getExtract_money()
        }
        entity.userData?.run {
            tv_pubCount.text = getPubCount()
            tv_vipCount.text = getVipCount()
            tv_toolsCount.text = getToolsCount()
        }
        // The panel opens on the pub figures, matching what a tap on tv_pubUser would show.
        userIncrease = entity.userIncrease
        userIncrease?.run {
            tv_pubTodayUser.text = pubTodayUser
            tv_pubYesterdayUser.text = pubYesterdayUser
            tv_pubMonthUser.text = pubMonthUser
        }
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_whole_shop

    override fun getLoadingTargetView(): View? = null

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    /**
     * All three tabs write into the same tv_pub* views, so only the source fields of userIncrease
     * differ between them.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.tv_pubUser -> {
                setUserView(tv_pubUser)
                userIncrease?.run {
                    tv_pubTodayUser.text = pubTodayUser
                    tv_pubYesterdayUser.text = pubYesterdayUser
                    tv_pubMonthUser.text = pubMonthUser
                }
            }
            R.id.tv_vipUser -> {
                setUserView(tv_vipUser)
                userIncrease?.run {
                    tv_pubTodayUser.text = vipTodayUser
                    tv_pubYesterdayUser.text = vipYesterdayUser
                    tv_pubMonthUser.text = vipMonthUser
                }
            }
            R.id.tv_toolUser -> {
                setUserView(tv_toolUser)
                userIncrease?.run {
                    tv_pubTodayUser.text = toolsTodayUser
                    tv_pubYesterdayUser.text = toolsYesterdayUser
                    tv_pubMonthUser.text = toolsMonthUser
                }
            }
            R.id.ll_call -> {
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                intent.data = Uri.parse("tel:$mobile")
                startActivity(this, intent)
            }
        }
    }

    /**
     * Resets all three tabs to the unselected text colour and background, then gives the chosen
     * one white text and no background. Any view that is neither tv_pubUser nor tv_vipUser falls
     * into the else branch and selects the tool tab.
     */
    private fun setUserView(textView: TextView) {
        val color = Color.parseColor("#178FFF")
        tv_pubUser.setTextColor(color)
        tv_vipUser.setTextColor(color)
        tv_toolUser.setTextColor(color)
        tv_pubUser.setBackgroundResource(R.drawable.drawable_ffffff_30_2)
        tv_vipUser.setBackgroundColor(Color.parseColor("#ffffff"))
        tv_toolUser.setBackgroundResource(R.drawable.drawable_ffffff_30_4)
        when (textView) {
            tv_pubUser -> {
                tv_pubUser.setTextColor(Color.parseColor("#ffffff"))
                tv_pubUser.setBackgroundResource(0)
            }
            tv_vipUser -> {
                tv_vipUser.setTextColor(Color.parseColor("#ffffff"))
                tv_vipUser.setBackgroundResource(0)
            }
            else -> {
                tv_toolUser.setTextColor(Color.parseColor("#ffffff"))
                tv_toolUser.setBackgroundResource(0)
            }
        }
    }
}
