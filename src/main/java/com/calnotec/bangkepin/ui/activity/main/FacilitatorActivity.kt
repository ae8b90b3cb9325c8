/*
 * Shows the signed-in user's avatar and nickname on a screen with a back button and a protocol
 * link. initView reads the stored user entity once. If there is none, the avatar and name stay as
 * the layout defines them. Clicks go through onClick: back closes the screen, and the protocol row
 * opens WebViewActivity with "vip" under the "TYPE" key.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.FacilitatorContract
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.FacilitatorPresenter
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_facilitator.*

class FacilitatorActivity : MVPBaseActivity<FacilitatorContract.View, FacilitatorPresenter>(), FacilitatorContract.View, View.OnClickListener {

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun initViewsAndEvents() {
        initView()
        initEvent()
    }

    private fun initView() {

        val userEntity = SharePreferHelper.getUserEntity()
        if(userEntity != null){
            // Caches the avatar on disk with DiskCacheStrategy.ALL and shows icon_error if the
            // load fails. The request is tied to the application context rather than to this
            // activity.
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_error)
            Glide.with(BaseApplication.mContext).asBitmap().apply(options).load(userEntity.avatarUrl).into(iv_head)
            tv_userName.text = userEntity.nickName
        }

    }

    private fun initEvent(){
        // All three views share this activity as their click listener, so each needs a matching
        // branch in onClick to react.
        iv_back.setOnClickListener(this)
        ll_submit.setOnClickListener(this)
        ll_protocol.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back->{
                finish(this)
            }
            R.id.ll_protocol->{
                val intent = Intent(BaseApplication.mContext, WebViewActivity::class.java)
                intent.putExtra("TYPE", "vip")
                startActivity(this, intent)
            }
        }
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_facilitator

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    override fun getLoadingTargetView(): View? {
        return null
    }
}
