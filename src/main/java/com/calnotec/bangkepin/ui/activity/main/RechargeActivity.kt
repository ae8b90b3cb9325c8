/*
 * Shows the recharge screen with its title set; back closes it, and the submit button gets this
 * class as its listener but has no branch in onClick.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.os.Bundle
import android.view.View

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.contract.RechargeContract
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.RechargePresenter
import com.calnotec.basics.util.netstatus.NetUtils

import kotlinx.android.synthetic.main.activity_recharge.*

class RechargeActivity : MVPBaseActivity<RechargeContract.View, RechargePresenter>(), RechargeContract.View, View.OnClickListener {
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_recharge
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initViewsAndEvents() {
        initView()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "充值"
    }

    private fun initEvent() {
        iv_back.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    // Only the back button has a case, so taps on tv_submit fall through with no effect.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
        }
    }
}
