/*
 * Builds the settings screen: it shows the stored user's name and avatar and the current cache
 * size, and sends each row's click to another activity, a cache wipe, a logout or a phone call.
 * The call is gated by the CALL_PHONE runtime permission. A confirmation dialog leads to
 * showCallPhoneWithPermissionCheck, and the system's answer comes back through
 * onRequestPermissionsResult. That answer ends in showCallPhone, the denied handler or the
 * never-ask-again dialog. The fields phone, mAlertDialog and showDialog are shared between the
 * click handlers and these permission callbacks, and phone must be filled by initView before a
 * call is placed.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.SettingContract
import com.calnotec.bangkepin.entity.UserEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.SettingPresenter
import com.calnotec.bangkepin.ui.activity.address.AddressActivity
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.ui.BaseAppManager
import com.calnotec.basics.util.CleanManager
import com.calnotec.basics.util.netstatus.NetUtils

import de.hdodenhof.circleimageview.CircleImageView

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class SettingActivity : MVPBaseActivity<SettingContract.View, SettingPresenter>(), SettingContract.View, View.OnClickListener {

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_setting
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    /**
     * Order matters: initView loads phone before initEvent makes the service row clickable, so no
     * tap can reach the dial path before the number is set.
     */
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<View>(R.id.line_title).visibility = View.GONE
        phone = getString(R.string.phone)
    }

    private fun initData() {
        setUserInfo(SharePreferHelper.getUserEntity())
        // Shows the cache size text as CleanManager formats it; the clear-cache click and
        // cleanCacah later rewrite this same label.
        findViewById<TextView>(R.id.tv_clear_num).text = CleanManager.getTotalCacheSize(BaseApplication.mContext)
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_userInfo).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_account).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_FAQ).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_service).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_about).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_clear).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_logout).setOnClickListener(this)
    }

    /**
     * Fills the header from a user entity, and a null entity changes nothing. The avatar loads
     * through Glide as a bitmap, with both source and resized data cached on disk, and falls back
     * to icon_error when the URL fails to load.
     */
    fun setUserInfo(userEntity: UserEntity?) {
        if (userEntity != null) {
            findViewById<TextView>(R.id.tv_userName).text = userEntity.nickName
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.icon_error)
            Glide.with(BaseApplication.mContext).asBitmap().apply(options).load(userEntity.avatarUrl)
                .into(findViewById<CircleImageView>(R.id.iv_head))
        }
    }

    override fun onClick(v: View) {
        // Each row registered in initEvent is matched by its id here; any other id is ignored.
        when (v.id) {
            //拨打电话
            R.id.tv_service -> mAlertDialog = showDialog("拨打“" + phone + "”",
                "取消",
                "确定",
                object : View.OnClickListener {
                    // Reads mAlertDialog, which is assigned from showDialog's return value before
                    // any button can be tapped.
                    override fun onClick(v: View) {
                        when (v.id) {
                            // Confirm dismisses the dialog and then starts the permission check.
                            // That check dials at once if CALL_PHONE is already granted and
                            // otherwise asks for it first.
                            R.id.tv_confirm -> {
                                mAlertDialog!!.dismiss()
                                showCallPhoneWithPermissionCheck()
                            }
                            R.id.tv_cancel -> mAlertDialog!!.dismiss()
                        }
                    }
                })
            //关于包客品
            R.id.tv_about -> {
                val intent = Intent(BaseApplication.mContext, AboutActivity::class.java)
                startActivity(this, intent)
            }

            //清理缓存
            R.id.rl_clear -> {
                // The label changes right away, and cleanCacah replaces it with the new size after
                // its one-second delay.
                findViewById<TextView>(R.id.tv_clear_num).text = "正在清理..."
                cleanCacah()
            }

            //账号安全
            R.id.tv_account -> {
                val intent = Intent(BaseApplication.mContext, AccountActivity::class.java)
                startActivity(this, intent)
            }

            //地址管理
            R.id.tv_address -> {
                val intent = Intent(BaseApplication.mContext, AddressActivity::class.java)
                startActivity(this, intent)
            }

            R.id.rl_userInfo -> {
                val intent = Intent(BaseApplication.mContext, UserInfoActivity::class.java)
                startActivity(this, intent)
            }
            //退出登录
            R.id.tv_logout ->{ val intent = Intent(BaseApplication.mContext, LoginActivity::class.java)
                // The login screen is launched before the stored user is deleted and
                // BaseAppManager.clearToTop runs, and this activity then finishes itself.
                startActivity(this, intent)
                SharePreferHelper.deleteUser()
                BaseAppManager.getInstance().clearToTop();
                finish()
            }


            R.id.iv_back -> finish(this)
            R.id.tv_FAQ ->{ val intent = Intent(BaseApplication.mContext, WebViewActivity::class.java)
                // WebViewActivity gets only the TYPE extra, set to url, from this screen.
                intent.putExtra("TYPE", "url")

                startActivity(this, intent)}
        }
    }


    /**
     * Handler() binds to the calling thread's Looper, so the cleanup runs on the main thread 1000
     * ms after the tap. This matters because Glide's memory cache may only be cleared on the main
     * thread.
     */
    private fun cleanCacah() {
        Handler().postDelayed(
            {
                Glide.get(BaseApplication.mContext).clearMemory()
                CleanManager.clearAllCache(BaseApplication.mContext)
                // Measured after clearAllCache returns, so the label reflects whatever cache is
                // left after the wipe.
                val totalCacheSize = CleanManager.getTotalCacheSize(BaseApplication.mContext)
                // Guarded so that a missing label view skips the update instead of throwing.
                if (findViewById<TextView>(R.id.tv_clear_num) != null)
                    findViewById<TextView>(R.id.tv_clear_num).text = totalCacheSize
            }, 1000
        )
    }

    /**
     * ACTION_CALL dials without further user input and needs CALL_PHONE, so this is reached only
     * through showCallPhone. For phone 4001234 the data URI becomes tel:4001234.
     */
    private fun callPhone(phone: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_CALL
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)
    }

    /*************************************************************************以下为拨打电话动态获取校验权限****************************************************************************/

    var showDialog: AlertDialog? = null
    /**
     * Holds the call confirmation dialog; onClick writes it and that dialog's own listener reads
     * it to dismiss it.
     */
    var mAlertDialog: AlertDialog? = null
    /**
     * Number to dial, loaded from the phone string resource in initView and empty until then.
     */
    var phone = ""

    /**
     * The two-argument call resolves to the dispatcher extension, which maps the request code back
     * to showCallPhone, onCallPhoneDenied or onCallPhoneNeverAskAgain.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Runs only once CALL_PHONE is granted, either at once from the permission check or after the
     * system prompt returns a grant.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun showCallPhone() {
        callPhone(phone)
    }

    /**
     * The toast says why, and the request goes on to the system prompt.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    fun showRationaleForCallPhone(request: PermissionRequest) {
        ToastUtils.getInstance().CenterShort("请开启摄像机权限")
        request.proceed()
    }

    /**
     * Called when the prompt is refused but the system would still ask again, or when a pending
     * rationale request is cancelled.
     */
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    fun onCallPhoneDenied() {
        ToastUtils.getInstance().CenterShort("请开启摄像机权限")
    }

    /**
     * Called when the refusal is final and the system prompt will no longer appear, so the dialog
     * offers this app's system settings page instead.
     */
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    fun onCallPhoneNeverAskAgain() {
        showDialog = showDialog("应用权限被拒绝,为了不影响您的正常使用，请在《权限》中开启《读写手机存储》权限",
            "取消",
            "进入设置",
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    when (view.id) {
                        R.id.tv_confirm -> {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            // fromParts builds package:<this app's package name>, which makes the
                            // settings intent open this app's own details page.
                            intent.data = Uri.fromParts("package", packageName, null)
                            startActivity(this@SettingActivity, intent)
                            showDialog!!.dismiss()
                        }
                        R.id.tv_cancel -> showDialog!!.dismiss()
                    }
                }
            })
    }


}
