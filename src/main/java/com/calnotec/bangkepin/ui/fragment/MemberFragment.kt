/*
 * Shows membership plans in a selectable grid, fills the header texts and detail grid for the
 * chosen plan, and sends the user to order submission for it. Setup asks the presenter for the
 * plan list, and the presenter answers through getViplist, which builds the plan grid and selects
 * the first plan. Each selection runs setOnItemChild, which updates mVIPEntity, the header and the
 * detail grid. Whenever a stored token exists, onResume requests user info, and getUserInfo keeps
 * it in userEntity. A submit click checks the agreement box, then the token, then userEntity and
 * then mVIPEntity before it opens the order screen.
 */
package com.calnotec.bangkepin.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.VIPAdapter
import com.calnotec.bangkepin.adapter.VIPDetailAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.MemberContract
import com.calnotec.bangkepin.entity.UserEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.entity.VIPBean
import com.calnotec.bangkepin.entity.VIPEntity
import com.calnotec.bangkepin.mvp.MVPBaseFragment
import com.calnotec.bangkepin.presenter.MemberPresenter
import com.calnotec.bangkepin.ui.activity.goods.GoodsDetailsActivity
import com.calnotec.bangkepin.ui.activity.main.LoginActivity
import com.calnotec.bangkepin.ui.activity.main.WebViewActivity
import com.calnotec.bangkepin.ui.activity.order.OrderSubmitActivity
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.StatusBarUtil

import kotlinx.android.synthetic.main.fragment_member.*

import java.io.Serializable

class MemberFragment : MVPBaseFragment<MemberContract.View, MemberPresenter>(),
    MemberContract.View, View.OnClickListener {

    /**
     * vipList backs the plan grid. list backs the detail grid and is refilled in place, so
     * VIPDetailAdapter keeps working on the same instance.
     */
    var vipList = arrayListOf<VIPEntity>()
    var vipAdapter: VIPAdapter? = null
    var adapter: VIPDetailAdapter? = null
    /**
     * Holds the selected plan. It stays null until the first plan list arrives, and while it is
     * null submit opens nothing.
     */
    var mVIPEntity: VIPEntity? = null
    /**
     * Set only by getUserInfo, which is requested only when a token is stored at resume time.
     */
    var userEntity: UserEntity? = null
    var list = arrayListOf<VIPEntity.VIPDetail>()
    /**
     * Holds the agreement checkbox state. It starts false, so submit stays blocked until the box
     * is tapped.
     */
    var isChecked = false
    var mAlertDialog: AlertDialog? = null
    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {
    }


    /**
     * initView must run before initData, because the presenter's answer writes into recyclerView
     * and into the detail adapter created there.
     */
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
        toggleShowLoading(true, "")
    }

    private fun initView() {
        // Sets the title's top margin to the status bar height. The cast requires the title's
        // parent to be a LinearLayout.
        val params = tv_title.layoutParams as LinearLayout.LayoutParams
        params.topMargin = StatusBarUtil.getStatusBarHeight(activity)
        tv_title.layoutParams = params
        adapter = VIPDetailAdapter(list)
        recyclerView_detail.layoutManager = GridLayoutManager(activity, 3)
        recyclerView_detail.adapter = adapter
    }

    private fun initData() {
        mPresenter.getViplist()
    }

    private fun initEvent() {
        iv_choice.setOnClickListener(this)
        tv_choice.setOnClickListener(this)
        tv_protocol.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
    }

    /**
     * Runs on every resume, so user info is fetched again after returning from LoginActivity.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(SharePreferHelper.getToken())) {
            mPresenter.getUserInfo()
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_member
    }

    override fun getLoadingTargetView(): View? {
        return nestedScrollView
    }

    /**
     * Runs only when the bean carries a list, and only then is the loading view hidden. The span
     * count equals the plan count so all plans share one row: with 3 plans the grid has 3 columns.
     */
    override fun getViplist(vipBean: VIPBean) {
        if (vipBean.list != null) {
            toggleShowLoading(false, "")
            vipList.addAll(vipBean.list)
            vipAdapter = VIPAdapter(vipList)
            recyclerView.layoutManager = GridLayoutManager(activity, vipList.size)
            recyclerView.adapter = vipAdapter
            // A tap updates both the shown plan and the adapter's highlighted position. The size
            // check ignores positions past the end of the list.
            vipAdapter!!.setOnItemClickListener { adapter, view, position ->
                if (vipList.size > position) {
                    setOnItemChild(vipList[position])
                    vipAdapter!!.setPosition(position)
                }
            }
            // Selects the first plan by default, so the header and details are filled without a
            // tap.
            setOnItemChild(vipList[0])
            vipAdapter!!.setPosition(0)
        }
    }

    override fun getUserInfo(userInfoBean: UserInfoBean) {
        userEntity = userInfoBean.userInfo
    }

    /**
     * A null argument changes nothing and leaves the previous plan shown.
     */
    private fun setOnItemChild(vipEntity: VIPEntity?) {
        if (vipEntity != null) {
            mVIPEntity = vipEntity
            val descriptionList = vipEntity.descriptionList
            // All three header texts come from fixed slots; a missing description leaves its slot
            // blank, so the header and detail grid always show the plan in mVIPEntity.
            tv_vip_name.text = descriptionList?.getOrNull(0)
            tv_vip_terminability.text = descriptionList?.getOrNull(1)
            tv_vip_detail.text = descriptionList?.getOrNull(2)
            list.clear()
            // A null detail list leaves the detail grid empty.
            list.addAll(vipEntity.detail ?: emptyList())
            adapter!!.notifyDataSetChanged()
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_choice, R.id.tv_choice -> {
                // Flips the state, and the icon below mirrors it.
                isChecked = if (isChecked) {
                    false
                } else {
                    true
                }
                iv_choice.setImageResource(if (isChecked) R.mipmap.icon_choice_sele1 else R.mipmap.icon_choice_def1)
            }
            R.id.tv_protocol -> {
                // Opens the web view with TYPE set to "vip" to show the agreement.
                val intent = Intent(BaseApplication.mContext, WebViewActivity::class.java);
                intent.putExtra("TYPE", "vip")
                startActivity(activity, intent)
            }
            R.id.tv_submit -> {
                // First gate: the agreement must be checked before any other check runs.
                if (!isChecked) {
                    ToastUtils.getInstance().CenterLong("阅读并勾选《邦客拼VIP用户协议》方可继续开通服务")
                    return
                }
                // With no stored token, a dialog offers cancel or a jump to LoginActivity, and
                // both choices dismiss it.
                if (TextUtils.isEmpty(SharePreferHelper.getToken())) {
                    mAlertDialog = showDialog("", "", "", object : View.OnClickListener {
                        override fun onClick(v: View) {
                            when (v.id) {
                                R.id.tv_cancel -> if (mAlertDialog != null) {
                                    mAlertDialog!!.dismiss()
                                }
                                R.id.tv_submit -> {
                                    val intent = Intent(BaseApplication.mContext, LoginActivity::class.java);
                                    startActivity(activity, intent)
                                    if (mAlertDialog != null) {
                                        mAlertDialog!!.dismiss()
                                    }
                                }
                            }
                        }
                    })
                    return
                }
                // The region and referrer checks need the user info, so submission waits until it
                // has arrived.
                if (userEntity == null) {
                    return
                } else {
                    val parent_id = userEntity!!.parent_id
                    // An empty area_region and the value "0" both count as no bound region.
                    if (TextUtils.isEmpty(userEntity!!.area_region)) {
                        ToastUtils.getInstance().CenterLong("还没有绑定区域")
                        return
                    }
                    if (userEntity!!.area_region.equals("0")) {
                        ToastUtils.getInstance().CenterLong("还没有绑定区域")
                        return
                    }
                    // parent_id counts as missing under the same rule, either empty or "0".
                    if (TextUtils.isEmpty(parent_id) || parent_id.equals("0")) {
                        ToastUtils.getInstance().CenterLong("还没有上级")
                        return
                    }
                }
                // The plan's goods_id is sent as a one-element list, with sku spec "0" and
                // quantity "1", as a goods-type order.
                if (mVIPEntity != null) {
                    val intent = Intent(BaseApplication.mContext, OrderSubmitActivity::class.java);
                    val goodsIds = arrayListOf<Any?>()
                    goodsIds.add(mVIPEntity!!.goods_id)
                    intent.putExtra(GoodsDetailsActivity.TYPE, OrderSubmitActivity.TYPE_GOODS)
                    intent.putExtra(OrderSubmitActivity.DATA, goodsIds as Serializable)
                    intent.putExtra(OrderSubmitActivity.SKU_SPEC_ID, "0")
                    intent.putExtra(OrderSubmitActivity.GOODS_NUM, "1")
                    startActivity(activity, intent)
                }
            }
        }
    }


}
