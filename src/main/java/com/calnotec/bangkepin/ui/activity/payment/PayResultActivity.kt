/*
 * Shows the outcome of a payment from a result code passed in the launching intent's extras.
 * getBundleExtras stores the code before initViewsAndEvents runs, and initData then maps the code
 * to a message in tv_pay_des and an EventBus event. On success, the stored order id decides the
 * next step. With no order id, the screen posts a recharge event and closes. With an order id, it
 * opens OrderDetailsActivity for that order, posts a payment-channel event and closes. Every other
 * code leaves the screen open with a message and posts a pay-fail event, and the back arrow closes
 * it.
 */
package com.calnotec.bangkepin.ui.activity.payment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.contract.PayResultContract
import com.calnotec.bangkepin.entity.EventEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.PayResultPresenter
import com.calnotec.bangkepin.ui.activity.order.OrderDetailsActivity
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.netstatus.NetUtils

import org.greenrobot.eventbus.EventBus

/**
 * 支付回调
 */
class PayResultActivity : MVPBaseActivity<PayResultContract.View, PayResultPresenter>(),
    PayResultContract.View,
    View.OnClickListener {

    /**
     * Read from the extras, defaulting to ACTION_PAY_WeChat when the key is absent.
     */
    var type = 0
    /**
     * Stays empty when the extra is missing, which sends initData to the else branch.
     */
    var code = ""

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getBundleExtras(extras: Bundle) {
        code = extras.getString("code", "")
        type = extras.getInt("type", EventEntity.ACTION_PAY_WeChat)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_pay_result
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {}

    override fun onNetworkDisConnected() {}

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "支付信息"
    }


    private fun initData() {
        // Matching compares exact strings, so only "0" and "9000" count as success; a value such
        // as "9000 " falls through to else.
        when (code) {
            "0" -> {
                ToastUtils.getInstance().CenterShort("支付成功")
                findViewById<TextView>(R.id.tv_pay_des).text ="您已支付成功"
                // TextUtils.isEmpty is true for both null and "". In either case no order page is
                // opened, and ACTION_RECHARGE is posted instead.
                if(TextUtils.isEmpty(SharePreferHelper.getOrderId())){
                    EventBus.getDefault().post(EventEntity(EventEntity.ACTION_RECHARGE))
                    finish(this)
                    return
                }
                val intent = Intent(this,OrderDetailsActivity::class.java)
                intent.putExtra("orderId",SharePreferHelper.getOrderId())
                startActivity(this, intent)
                finish(this)
                // The "0" branch posts ACTION_PAY_WeChat, while the "9000" branch posts
                // ACTION_PAY_ALIPAY, so listeners can tell which channel reported success.
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_WeChat))
            }
            "9000" ->{
                ToastUtils.getInstance().CenterShort("支付成功")
                findViewById<TextView>(R.id.tv_pay_des).text = "您已支付成功"
                if(TextUtils.isEmpty(SharePreferHelper.getOrderId())){
                    EventBus.getDefault().post(EventEntity(EventEntity.ACTION_RECHARGE))
                    finish(this)
                    return
                }
                val intent = Intent(this,OrderDetailsActivity::class.java)
                intent.putExtra("orderId",SharePreferHelper.getOrderId())
                startActivity(this, intent)
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_ALIPAY))
                finish(this)
            }
            "8000" ->{
                // "8000" and "6004" show a processing message but still post ACTION_PAY_FAIL, so
                // listeners handle them the same way as failures while the screen stays open.
                findViewById<TextView>(R.id.tv_pay_des).text = "正在处理中"
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_FAIL))
            }
            "4000" -> {
                findViewById<TextView>(R.id.tv_pay_des).text = "支付失败"
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_FAIL))
            }
            "5000" -> {
                findViewById<TextView>(R.id.tv_pay_des).text = "重复请求"
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_FAIL))
            }
            "-2" -> {
                // "-2" and "6001" both show the abandoned-payment text and post the fail event.
                findViewById<TextView>(R.id.tv_pay_des).text ="您已放弃支付"
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_FAIL))
            }
            "6001" -> {
                findViewById<TextView>(R.id.tv_pay_des).text ="您已放弃支付"
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_FAIL))
            }
            "6002" -> {
                findViewById<TextView>(R.id.tv_pay_des).text ="网络连接出错"
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_FAIL))
            }
            "6004" -> {
                findViewById<TextView>(R.id.tv_pay_des).text ="正在处理中"
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_FAIL))
            }
            "其它" -> {
                findViewById<TextView>(R.id.tv_pay_des).text ="支付失败"
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_FAIL))
            }
            else -> {
                // Any unlisted code, including an empty one, shows the generic failure text and
                // posts ACTION_PAY_FAIL.
                findViewById<TextView>(R.id.tv_pay_des).text ="支付失败"
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_FAIL))
            }
        }
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Only iv_back is registered, so clicks on any other id are ignored.
        when (v.id) {
            R.id.iv_back -> {
                finish(this)
            }
        }
    }

}
