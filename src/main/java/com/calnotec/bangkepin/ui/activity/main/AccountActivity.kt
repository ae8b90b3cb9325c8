/*
 * Shows the account and security screen: a phone number run through SystemUtils.matcherPhone and
 * whether a payment password is set. Both are first filled from stored preferences. The payment
 * status is then refreshed on every resume through the presenter, which answers through
 * getUserInfo and passes the result to setUserInfo. Taps on the two password rows open
 * ChangePasswordActivity with a "type" extra of TYPE_LOGIN or TYPE_PAY.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.AccountContract
import com.calnotec.bangkepin.entity.UserEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.AccountPresenter
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.SystemUtils
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_account.*

class AccountActivity : MVPBaseActivity<AccountContract.View?, AccountPresenter?>(),
    AccountContract.View, View.OnClickListener {
    override fun initViewsAndEvents() {
        initView()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "账号与安全"
        tv_account.text = SystemUtils.matcherPhone(SharePreferHelper.getPhone())
        // The stored entity gives the status a value before the presenter answers; a null entity
        // leaves the text as the layout set it.
        setUserInfo(SharePreferHelper.getUserEntity())
    }

    private fun initEvent() {
        iv_back.setOnClickListener(this)
        rl_login_password.setOnClickListener(this)
        rl_payment_password.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just at creation, so returning from ChangePasswordActivity
        // after setting a payment password shows the new status.
        mPresenter.getUserInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.rl_login_password -> {
                val intent =
                    Intent(BaseApplication.mContext, ChangePasswordActivity::class.java)
                // The extra key here is lower case "type", unlike the "TYPE" key used by
                // AboutActivity, and ChangePasswordActivity must read this exact key.
                intent.putExtra("type", ChangePasswordActivity.TYPE_LOGIN)
                this.startActivity(this, intent)
            }
            R.id.rl_payment_password -> {
                val intent =
                    Intent(BaseApplication.mContext, ChangePasswordActivity::class.java)
                intent.putExtra("type", ChangePasswordActivity.TYPE_PAY)
                this.startActivity(this, intent)
            }
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_account
    }

    // Only the string "1" counts as set; any other has_pay_password value, including null or "0",
    // shows not set.
    fun setUserInfo(userEntity: UserEntity?) {
        if (userEntity != null) {
            tv_payment_password.text = if (userEntity.has_pay_password == "1") "已设置" else "未设置"
        }
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    // A null userInfo in the reply keeps whatever status was shown before.
    override fun getUserInfo(userBean: UserInfoBean) {
        if (userBean.userInfo != null) {
            setUserInfo(userBean.userInfo)
        }
    }

}
