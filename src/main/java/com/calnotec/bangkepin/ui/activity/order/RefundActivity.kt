/*
 * Shows the refund screen from R.layout.activity_refund and binds it to RefundPresenter through
 * MVPBaseActivity. The only behaviour wired up is the back button, which finishes the activity.
 * The network callbacks, the extras hook and initView are empty, and no view is given for loading
 * state.
 */
package com.calnotec.bangkepin.ui.activity.order

import android.os.Bundle
import android.view.View

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.contract.RefundContract
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.RefundPresenter
import com.calnotec.basics.util.netstatus.NetUtils

class RefundActivity : MVPBaseActivity<RefundContract.View, RefundPresenter>(),
    RefundContract.View, View.OnClickListener {


  override fun getLoadingTargetView(): View? {
    return null
  }

  override fun getContentViewLayoutID(): Int {
    return R.layout.activity_refund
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
  }

  private fun initView() {

  }

  private fun initEvent() {
    // The activity is the listener itself, so onClick has to dispatch on the view id.
    findViewById<View>(R.id.iv_back).setOnClickListener(this)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.iv_back -> finish(this)

    }
  }
}
