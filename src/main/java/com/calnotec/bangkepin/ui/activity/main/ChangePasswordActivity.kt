/*
 * Lets the user change the login or payment password after confirming a verification code sent to
 * the stored phone number. The type chosen in getBundleExtras sets the labels, hints and input
 * rules in initView, so it must be read before initViewsAndEvents runs. Tapping the code button
 * starts a 60-second countdown through the presenter and requests the SMS code, and onTick and
 * onFinish redraw that button as time passes. Every text change reruns afterTextChanged to enable
 * or disable submit. Submit validates the fields locally before sending them to the presenter, and
 * the success callback closes the screen.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.contract.ChangePasswordContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.ChangePasswordPresenter
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_change_password.*

//修改密码
class ChangePasswordActivity : MVPBaseActivity<ChangePasswordContract.View, ChangePasswordPresenter>(), ChangePasswordContract.View, View.OnClickListener, TextWatcher {

    // Defaults to TYPE_LOGIN when the extra is absent.
    var type = TYPE_LOGIN//0-修改登录密码 1-修改支付密码
    // Read from SharePreferHelper in initView. An empty value stops the code request before the
    // non-null assertion in onClick.
    var phone: String? = null

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_change_password
    }

    override fun getBundleExtras(extras: Bundle) {
        type = extras.getInt("type", TYPE_LOGIN)
    }

    override fun initViewsAndEvents() {
        initView()
        initEvent()
    }

    private fun initView() {
        if (type == TYPE_LOGIN) {
            tv_title.text = "修改登录密码"
            tv_password.text = "登陆密码"
            et_password.hint = "请输入新登录密码（8-16位）"
            tv_password1.text = "确认密码"
            et_password1.hint = "请再次输入登录密码（8-16位）"
        } else {
            tv_title.text = "修改支付密码"
            tv_password.text = "支付密码"
            et_password.hint = "请输入6位新支付密码"
            // Payment passwords are digits only and capped at 6 characters by the length filters,
            // which matches the exact-length check in afterTextChanged.
            et_password.inputType = InputType.TYPE_CLASS_NUMBER
            tv_password1.text = "确认支付密码"
            et_password1.hint = "请再次输入6位支付密码"
            et_password1.inputType = InputType.TYPE_CLASS_NUMBER
            et_password.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
            et_password1.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        }
        phone = SharePreferHelper.getPhone()
        tv_phone.text = phone
    }

    private fun initEvent() {
        et_code.addTextChangedListener(this)
        et_password.addTextChangedListener(this)
        et_password1.addTextChangedListener(this)
        iv_back.setOnClickListener(this)
        tv_code.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        // Starts disabled, and afterTextChanged is the only place that enables it.
        tv_submit.isEnabled = false
    }

    override fun onTick(millisUntilFinished: Long) {
        // The null check skips updates that arrive after the views are gone. With 45,300 ms left,
        // integer division shows 45s.
        if (tv_code != null) {
            tv_code.text = "${millisUntilFinished / 1000}s重新获取"
        }
    }

    // Restores the code button's orange style and re-enables it so another code can be requested.
    override fun onFinish() {
        if (tv_code != null) {
            tv_code.text = "重新获取"
            tv_code.setTextColor(Color.parseColor("#FC5200"));
            tv_code.setBackgroundResource(R.drawable.drawable_fc5200);
            tv_code.isEnabled = true;
        }
    }

    override fun authcode(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort("获取验证码成功")
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    override fun changePayPassword(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort("修改密码成功")
        finish(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.tv_code -> {
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getInstance().CenterLong("手机号码有误")
                    return
                }
                // The countdown length is 60 × 1000 = 60,000 ms, and the button stays grey and
                // disabled until onFinish.
                mPresenter.onTick(60 * 1000L)
                tv_code.setTextColor(Color.parseColor("#AAAAAA"));
                tv_code.setBackgroundResource(R.drawable.drawable_aaaaaa);
                tv_code.isEnabled = false;
                val map = HashMap<String, String>()
                map["accept_phone"] = phone!!
                mPresenter.authcode(map)

            }
            R.id.tv_submit -> {
                // Checks run in order and stop at the first failure, so only one toast shows.
                if (et_code.length() == 0) {
                    ToastUtils.getInstance().CenterLong("请输入验证码")
                    return
                }
                if (et_password.length() == 0 || et_password1.length() == 0) {
                    ToastUtils.getInstance().CenterLong("请输入密码")
                    return
                }
                // Compares the full text, so the confirmation must match exactly, including case.
                if (et_password.text.toString() != et_password1.text.toString()) {
                    ToastUtils.getInstance().CenterLong("输入的密码不一致")
                    return
                }
                if (type == TYPE_PAY) {
                    val map = HashMap<String, String>()
                    map["smscaptcaha"] = et_code.text.toString()
                    map["paypassword"] = et_password.text.toString()
                    map["repaypassword"] = et_password1.text.toString()
                    mPresenter.changePayPassword(map)
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // All three fields share this watcher, so each edit re-evaluates every field rather than
        // just the edited one. A code shorter than 4 characters disables submit whatever the type.
        if (et_code.length() < 4) {
            tv_submit.setBackgroundResource(R.drawable.drawable_b2b2b2)
            tv_submit.isEnabled = false;
            return
        }

        if (type == TYPE_LOGIN) {
            // A login change needs a new password of at least 8 characters and any non-empty
            // confirmation. For example, 8 and 1 characters enable submit, and the mismatch is
            // then caught on click.
            if (et_password.length() < 8 || et_password1.length() <= 0) {
                tv_submit.setBackgroundResource(R.drawable.drawable_b2b2b2)
                tv_submit.isEnabled = false;
            } else {
                tv_submit.setBackgroundResource(R.drawable.drawable_ee7133_fffe2329_40)
                tv_submit.isEnabled = true;
            }
        } else {
            // A payment change needs both fields to be exactly 6 digits, so 6 and 5 characters
            // keep submit disabled.
            if (et_password.length() != 6 || et_password1.length() != 6) {
                tv_submit.setBackgroundResource(R.drawable.drawable_b2b2b2)
                tv_submit.isEnabled = false;
            } else {
                tv_submit.setBackgroundResource(R.drawable.drawable_ee7133_fffe2329_40)
                tv_submit.isEnabled = true;
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    companion object{
        const val TYPE_LOGIN=0
        const val TYPE_PAY=1
    }
}
