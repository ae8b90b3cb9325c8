/*
 * Shows an about screen with a title and the app name followed by a fixed version label, and
 * handles taps on the back icon and two text rows. Both rows open WebViewActivity with a "TYPE"
 * extra of "user" or "qlft", so one web screen serves both rows and is told apart only by that
 * extra. Setup runs from initViewsAndEvents; the extras and network hooks do nothing here.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.AboutContract
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.AboutPresenter
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : MVPBaseActivity<AboutContract.View?, AboutPresenter?>(),
    AboutContract.View, View.OnClickListener {

    override fun initViewsAndEvents() {
        initView()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "关于我们"
        // The version suffix is a literal in the code, so it has to be edited by hand whenever the
        // release version changes.
        tv_versions.text = "${BaseApplication.getAppName()} V1.0.1"
    }

    private fun initEvent() {
        iv_back.setOnClickListener(this)
        tv_user.setOnClickListener(this)
        tv_qlft.setOnClickListener(this)
    }

    // Dispatches on view id; any id not listed is ignored.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.tv_user -> {
                val intent =
                    Intent(BaseApplication.mContext, WebViewActivity::class.java)
                // The extra key "TYPE" is upper case here, and WebViewActivity must read the same
                // key and values.
                intent.putExtra("TYPE", "user")
                this.startActivity(this, intent)
            }
            R.id.tv_qlft -> {
                val intent =
                    Intent(BaseApplication.mContext, WebViewActivity::class.java)
                intent.putExtra("TYPE", "qlft")
                this.startActivity(this, intent)
            }
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_about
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

}
