/*
 * Shows the shipments screen from R.layout.activity_shipments and binds it to ShipmentsPresenter
 * through MVPBaseActivity. Every hook it overrides is empty. getLoadingTargetView returns null, so
 * no view is named for loading state.
 */
package com.calnotec.bangkepin.ui.activity.order

import android.os.Bundle
import android.view.View

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.contract.ShipmentsContract
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.ShipmentsPresenter
import com.calnotec.basics.util.netstatus.NetUtils

class ShipmentsActivity : MVPBaseActivity<ShipmentsContract.View, ShipmentsPresenter>(),
    ShipmentsContract.View {


  override fun getLoadingTargetView(): View? {
    return null
  }

  override fun getContentViewLayoutID(): Int {
    return R.layout.activity_shipments
  }

  override fun onNetworkConnected(type: NetUtils.NetType?) {
  }

  override fun onNetworkDisConnected() {
  }

  override fun getBundleExtras(extras: Bundle?) {

  }

  override fun initViewsAndEvents() {


  }

}
