/*
 * Runs phone-number login by SMS code and then routes the user on. Tapping the code button sends
 * the number to the presenter, starts a 60-second countdown, and locks the button; onTick and
 * onFinish draw and then undo that locked state. The activity watches both text fields, so typing
 * into either one re-runs afterTextChanged, which enables the login button. When the presenter
 * reports a successful login through appLogin, the token is stored first. Then user info decides
 * between the binding screen, the main screen, or simply closing.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.LoginContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.LoginBean
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.LoginPresenter
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.netstatus.NetUtils

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : MVPBaseActivity<LoginContract.View, LoginPresenter>(), LoginContract.View, View.OnClickListener, TextWatcher {

    // TYPE is the intent-extra key, and TYPE_LOGIN and TYPE_TOKEN are its two values; the value
    // picks where appLogin goes after a successful bound login.
    companion object {
        var TYPE: String = "type"
        var TYPE_LOGIN: String = "login"
        var TYPE_TOKEN: String = "token"
    }

    // Holds the number captured when a code was requested; login sends this value, not whatever
    // the phone field holds at tap time.
    var phone: String = ""
    // Stays TYPE_TOKEN unless getBundleExtras finds a TYPE extra, and it is passed on unchanged to
    // BindingActivity.
    var type: String = TYPE_TOKEN

    override fun getBundleExtras(extras: Bundle) {
        type = extras.getString(TYPE, TYPE_TOKEN)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_login
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        line_title.visibility = View.GONE
        tv_login.setBackgroundResource(R.drawable.drawable_b2b2b2)
        // The login button starts disabled; only afterTextChanged turns it back on.
        tv_login.isEnabled = false
    }

    private fun initData() {

    }

    private fun initEvent() {
        et_phone.addTextChangedListener(this)
        et_code.addTextChangedListener(this)
        iv_back.setOnClickListener(this)
        tv_code.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        tv_protocol.setOnClickListener(this)
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.tv_code -> {
                //获取验证码
                if (et_phone.length() == 11) {
                    phone = et_phone.text.toString()
                    val map: HashMap<String, String> = HashMap()
                    map["accept_phone"] = phone
                    mPresenter.getUserSms(map)
                    // Asks for a 60000 ms countdown; the code button stays disabled until onFinish
                    // re-enables it.
                    mPresenter.onTick(60000)
                    tv_code.setTextColor(Color.parseColor("#AAAAAA"))
                    tv_code.isEnabled = false
                } else {
                    ToastUtils.getInstance().CenterShort("请输入11位手机号码")
                }
            }
            R.id.tv_login -> {
                //登录
                if (!TextUtils.isEmpty(phone) && phone.length == 11 && et_code.length() >= 4) {
                    val map: HashMap<String, String> = HashMap()
                    map["accept_phone"] = phone
                    map["smscaptcaha"] = et_code.text.toString()
                    mPresenter.appLogin(map)
                }
            }
            R.id.tv_protocol -> {
                val intent = Intent(BaseApplication.mContext, WebViewActivity::class.java)
                intent.putExtra("TYPE", "user")
                startActivity(this, intent)
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (tv_code != null) {
            // Whole seconds by integer division, e.g. 59999 ms shows 59 and 999 ms shows 0.
            tv_code.text = (millisUntilFinished / 1000).toString() + "s重新获取"
        }
    }

    // Restores the tappable state, replacing the grey text set when the code was requested.
    override fun onFinish() {
        if (tv_code != null) {
            tv_code.text = "重新获取"
            tv_code.setTextColor(Color.parseColor("#FC5200"))
            tv_code.setBackgroundResource(R.drawable.drawable_fc5200)
            tv_code.isEnabled = true
        }
    }

    override fun getUserSms(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort("获取验证码成功")
    }

    override fun appLogin(loginBean: LoginBean) {
        // The token is saved before the user-info checks, so it persists even when the user is
        // sent to binding.
        SharePreferHelper.setToken(loginBean.token)
        if (loginBean.userinfo != null) {
            // Any of the three fields being empty or exactly "0" counts as unbound, e.g.
            // area_region "0" routes to binding even when the other two are set.
            if (TextUtils.isEmpty(loginBean.userinfo.parent_id) || TextUtils.isEmpty(loginBean.userinfo.area_region) || TextUtils.isEmpty(loginBean.userinfo.area_province) || loginBean.userinfo.parent_id.equals("0") || loginBean.userinfo.area_region.equals("0") || loginBean.userinfo.area_province.equals("0")) {
                //未绑定推荐人跳转到绑定推荐人
                val intent = Intent(BaseApplication.mContext, BindingActivity::class.java)
                intent.putExtra(TYPE, type)
                startActivity(this, intent)
                finish()
            } else {
                //已绑定推荐人
                if (type.equals(TYPE_TOKEN)) {
                    val intent = Intent(BaseApplication.mContext, MainActivity::class.java)
                    startActivity(this, intent)
                }
                finish()
            }
        } else {
            // Missing user info is treated the same as an unbound account.
            val intent = Intent(BaseApplication.mContext, BindingActivity::class.java)
            intent.putExtra(TYPE, type)
            startActivity(this, intent)
            finish()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Runs after edits to either field; e.g. 11 phone characters plus a 4-character code
        // enables login, while 3 code characters disables it again.
        if (et_phone.length() == 11 && et_code.length() >= 4) {
            tv_login.setBackgroundResource(R.drawable.drawable_ee7133_fffe2329_40)
            tv_login.isEnabled = true
        } else {
            tv_login.setBackgroundResource(R.drawable.drawable_b2b2b2)
            tv_login.isEnabled = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
