package com.calnotec.bangkepin.ui.activity.main

import android.os.Bundle
import android.view.View
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.contract.WebViewContract
import com.calnotec.bangkepin.entity.AgreementBean
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.WebViewPresenter
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * Shows one agreement page. The "TYPE" extra ("user", "qlft", "vip" or "url", the last from the
 * FAQ entry) is sent as the request's `type`; the answer's title goes to the title bar and its
 * HTML content into the web view.
 */
class WebViewActivity : MVPBaseActivity<WebViewContract.View, WebViewPresenter>(),
    WebViewContract.View, View.OnClickListener {

    var type: String? = null

    override fun getBundleExtras(extras: Bundle) {
        type = extras.getString("TYPE")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_web_view
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initViewsAndEvents() {
        iv_back.setOnClickListener(this)
        val map = HashMap<String, String>()
        map["type"] = type ?: ""
        mPresenter.getAgreement(map)
    }

    override fun getAgreement(agreementBean: AgreementBean) {
        tv_title.text = agreementBean.title
        // The content is an HTML fragment, not an address, so it is loaded as data.
        webView.loadDataWithBaseURL(null, agreementBean.content ?: "", "text/html", "utf-8", null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
        }
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }
}
