/*
 * Recharges points with a custom amount. The typed number is multiplied by ratio, which comes from
 * the "data" extra, to get customMoney. Submit sends that amount to the presenter, and
 * rechargePoint then hands the returned order to PayUtils for WeChat or Alipay; for Alipay, a
 * result message opens PayResultActivity. The activity registers on EventBus during setup and
 * unregisters in onDestroy, and an ACTION_RECHARGE event closes it.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.RechargeIntegralContract
import com.calnotec.bangkepin.entity.EventEntity
import com.calnotec.bangkepin.entity.RepayEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.RechargeIntegralPresenter
import com.calnotec.bangkepin.ui.activity.payment.PayResultActivity
import com.calnotec.bangkepin.ui.activity.payment.PaymentActivity
import com.calnotec.bangkepin.uilts.PayUtils
import com.calnotec.basics.util.BigDecimalUtils
import com.calnotec.basics.util.netstatus.NetUtils

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_recharge_integral.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RechargeIntegralActivity : MVPBaseActivity<RechargeIntegralContract.View, RechargeIntegralPresenter>(), RechargeIntegralContract.View, View.OnClickListener {
    /**
     * Amount computed from the typed number; it stays 0 until valid input arrives, and submit
     * sends nothing while it is 0.
     */
    var customMoney: Double = 0.0
    /**
     * Fraction applied to the typed number; 0.01 is the default both here and when the "data"
     * extra is missing.
     */
    var ratio: Double = 0.01
    /**
     * Nothing in this class reassigns pay_type, so requests from here carry the WeChat type unless
     * it is set from outside.
     */
    var pay_type: String = PaymentActivity.PAYTYPE_WECHAT
    var payUtils: PayUtils = PayUtils()

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_recharge_integral
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initViewsAndEvents() {
        initView()
        initEvent()
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        tv_submit.setBackgroundResource(R.drawable.drawable_b2b2b2)
        tv_submit.isEnabled = false
        // Shows 1/ratio truncated to an int, e.g. 0.01 gives 100 and 0.03 gives 33.33, shown as
        // 33.
        tv_ratio.text = "当前积分充值比例为：1元=" + BigDecimalUtils.divide("1", "" + ratio).toInt() + "积分"
    }

    private fun initEvent() {
        et_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Needs at least two characters and a value of at least 10, e.g. "9" and "05" keep
                // submit disabled while "10" enables it.
                if (et_number.length() >= 2 && et_number.text.toString().toDouble() >= 10) {
                    // Computed with BigDecimalUtils rather than Double multiplication, e.g. 500 ×
                    // 0.01 gives 5.0.
                    customMoney = BigDecimalUtils.multiply(et_number.text.toString(), ratio.toString()).toDouble()
                    tv_submit.setBackgroundResource(R.drawable.drawable_ee7133_fffe2329_40)
                    tv_submit.isEnabled = true
                } else {
                    tv_submit.setBackgroundResource(R.drawable.drawable_b2b2b2)
                    tv_submit.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        iv_back.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
    }

    @Subscribe
    fun sendMsg(entity: EventEntity) {
        if (entity.action == EventEntity.ACTION_RECHARGE) {
            finish(this)
        }
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initViewsAndEvents.
        EventBus.getDefault().unregister(this)
    }

    override fun getBundleExtras(extras: Bundle) {
        ratio = extras.getDouble("data", 0.01)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.tv_submit -> {
                if (customMoney > 0) {
                    val map: HashMap<String, String> = HashMap()
                    // planId "0" is sent alongside the custom amount.
                    map["planId"] = "0"
                    map["customMoney"] = customMoney.toString()
                    map["pay_type"] = pay_type
                    mPresenter.rechargePoint(pay_type, map)
                }
            }
        }
    }

    override fun rechargePoint(payType: String, repayEntity: RepayEntity) {
        if (payType == PaymentActivity.PAYTYPE_WECHAT) {
            // The orderId is blanked before the entity goes to the WeChat path; the Alipay branch
            // does the same.
            repayEntity.orderId = ""
            payUtils.wxPay(this@RechargeIntegralActivity, repayEntity)
        } else if (payType == PaymentActivity.PAYTYPE_ALIPAY) {
            repayEntity.orderId = ""
            // The no-argument Handler binds to the calling thread's looper, so handleMessage runs
            // on that thread.
            payUtils.alipay(this@RechargeIntegralActivity, repayEntity, 1, object : Handler() {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    when (msg.what) {
                        // Only what == 1 is handled, the same value passed to alipay above;
                        // resultStatus is forwarded as the "code" extra and is null if the key is
                        // absent.
                        1 -> {
                            val payResult = msg.obj as HashMap<String, String>
                            val resultStatus = payResult["resultStatus"]
                            val intent = Intent(BaseApplication.mContext, PayResultActivity::class.java)
                            intent.putExtra("code", resultStatus)
                            intent.putExtra("type", EventEntity.ACTION_PAY_ALIPAY)
                            startActivity(this@RechargeIntegralActivity, intent)
                        }
                    }
                }
            })
        }
    }
}
