/*
 * Runs one checkout payment. The caller passes a PaymentEntiy under "data" and a request kind
 * under "type"; the screen shows the amount and item count, and each resume asks the presenter for
 * the wallet balance, which returns through getBurse. Tapping a method row stores pay_type, and
 * submit validates and calls setPay, which builds a form map for the request kind and picks one of
 * three presenter calls. Every presenter reply lands in orderbuy, which opens order details for
 * balance payment or hands off to PayUtils for WeChat or Alipay. EventBus listening lasts from
 * initViewsAndEvents to onDestroy.
 */
package com.calnotec.bangkepin.ui.activity.payment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.PaymentContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.BurseEntity
import com.calnotec.bangkepin.entity.EventEntity
import com.calnotec.bangkepin.entity.PaymentBean
import com.calnotec.bangkepin.entity.PaymentEntiy
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.PaymentPresenter
import com.calnotec.bangkepin.ui.activity.order.OrderDetailsActivity
import com.calnotec.bangkepin.ui.activity.order.OrderSubmitActivity
import com.calnotec.bangkepin.ui.popwindow.PaymentPopwin
import com.calnotec.bangkepin.ui.view.PayPsdInputView
import com.calnotec.bangkepin.uilts.PayUtils
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.netstatus.NetUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

class PaymentActivity : MVPBaseActivity<PaymentContract.View, PaymentPresenter>(), View.OnClickListener, PaymentContract.View {


    /**
     * Pay type codes sent to the server and compared in orderbuy; they are var, so reassigning one
     * changes both the request value and the matching.
     */
    companion object {
        var PAYTYPE_BURSE = "10"
        var PAYTYPE_WECHAT = "30"
        var PAYTYPE_ALIPAY = "40"
    }

    /**
     * Stays 0.0 until getBurse answers, so a submit before the first reply is checked against a
     * zero balance.
     */
    var mBalance = 0.0
    /**
     * Copied from payEntiy in initView; stays 0.0 when no entity was passed.
     */
    var money = 0.0
    var payEntiy: PaymentEntiy? = null
    var paymentPopwin: PaymentPopwin? = null
    /**
     * Chooses which field set and presenter call setPay uses; a value matching none of the three
     * kinds makes setPay send nothing.
     */
    var type: String = OrderSubmitActivity.TYPE_GOODS
    /**
     * Balance is preselected, so submitting without tapping a row pays from the wallet.
     */
    var pay_type = PAYTYPE_BURSE

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_payment
    }

    override fun getBundleExtras(extras: Bundle) {
        // A missing "data" extra becomes null; initView skips filling the labels and submit
        // returns early in that case.
        payEntiy = extras.getSerializable("data") as PaymentEntiy?
        type = extras.getString("type", OrderSubmitActivity.TYPE_GOODS)
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    override fun initViewsAndEvents() {
        initView()
        initEvent()
        initData()
        // Registration happens after views and listeners are set up and is undone in onDestroy.
        EventBus.getDefault().register(this)
    }


    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "订单支付"
        if (payEntiy != null) {
            money = payEntiy!!.money
            findViewById<TextView>(R.id.tv_amount).text = money.toString() + ""
            findViewById<TextView>(R.id.tv_number).text = "共计" + payEntiy!!.number + "件商品"
        }
    }


    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_burse_pay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_WeChat_pay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_Alipay_pay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps mBalance current whenever the screen comes back to the
        // front.
        mPresenter.getBurse()
    }

    @Subscribe
    fun sendMsg(entity: EventEntity) {
        // Any of the four payment-result actions, failure included, closes this screen; the
        // balance branch of orderbuy also posts one of them.
        if (entity.action == EventEntity.ACTION_PAY_ALIPAY || entity.action == EventEntity.ACTION_PAY_WeChat || entity.action == EventEntity.ACTION_PAY_BURSE || entity.action == EventEntity.ACTION_PAY_FAIL) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getBurse(burseEntity: BurseEntity) {
        // This value is what the submit check compares against money.
        mBalance = burseEntity.balance
        findViewById<TextView>(R.id.tv_burse).text = "余额支付（当前余额" + mBalance + "元）"
    }

    /**
     * All three presenter replies share orderbuy because each carries the same
     * BaseEntity<PaymentBean> shape.
     */
    override fun orderCart(payType: String, baseEntity: BaseEntity<PaymentBean>) {
        orderbuy(payType, baseEntity)
    }

    override fun postBuyOrderNow(payType: String, baseEntity: BaseEntity<PaymentBean>) {
        orderbuy(payType, baseEntity)
    }

    override fun orderPay(payType: String, baseEntity: BaseEntity<PaymentBean>) {
        orderbuy(payType, baseEntity)
    }

    /**
     * Branches on the payType sent with the request, not the pay_type field, so changing the
     * selection while a request is pending does not change handling; null data in any branch does
     * nothing.
     */
    fun orderbuy(payType: String, baseEntity: BaseEntity<PaymentBean>) {
        if (payType == PAYTYPE_BURSE) {
            var data = baseEntity.data
            if (data != null) {
                // The order id is saved to preferences and read back from there for the details
                // screen.
                SharePreferHelper.setOrderId(data.order_id)
                ToastUtils.getInstance().CenterShort("支付成功")
                startActivity(
                    Intent(this, OrderDetailsActivity::class.java)
                        .putExtra(
                            "orderId",
                            SharePreferHelper.getOrderId()
                        )
                )
                finish()
                // Posting after finish lets other subscribers learn that the balance payment
                // succeeded.
                EventBus.getDefault().post(EventEntity(EventEntity.ACTION_PAY_BURSE))
            }
        } else if (payType == PAYTYPE_WECHAT) {
            var data = baseEntity.data
            if (data != null) {
                var payment = data.payment
                // WeChat and Alipay both need the server's payment payload, so without it only a
                // failure toast is shown.
                if (payment == null) {
                    ToastUtils.getInstance().CenterShort("创建订单失败，请稍后再试")
                    return
                }
                // The order id rides along on the payment object into PayUtils.
                payment.setOrderId(data.order_id)
                payUtils.wxPay(this, payment)
            }
        } else if (payType == PAYTYPE_ALIPAY) {
            var data = baseEntity.data
            if (data != null) {
                var payment = data.payment
                if (payment == null) {
                    ToastUtils.getInstance().CenterShort("创建订单失败，请稍后再试")
                    return
                }
                payment.setOrderId(data.order_id)
                payUtils.alipay(this, payment, 1, object : Handler() {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        // Only what == 1 is handled; obj is read as a map whose "resultStatus" is
                        // forwarded as "code" to PayResultActivity.
                        if (msg.what == 1) {
                            val resultMap = msg.obj as HashMap<String, String>
                            val resultStatus = resultMap["resultStatus"]

                            val intent = Intent(BaseApplication.mContext, PayResultActivity::class.java)
                            intent.putExtra("code", resultStatus)
                            intent.putExtra("type", EventEntity.ACTION_PAY_ALIPAY)
                            startActivity(this@PaymentActivity, intent)
                        }
                    }
                })
            }
        }

    }

    override fun onClick(v: View) {
        // Method rows only record the choice and move the mark; payment starts only from
        // tv_submit.
        when (v.id) {
            R.id.iv_back -> {
                finish(this)
            }

            R.id.rl_burse_pay -> {
                pay_type = PAYTYPE_BURSE
                setImage(findViewById<ImageView>(R.id.iv_burse_pay))
            }
            R.id.rl_WeChat_pay -> {
                pay_type = PAYTYPE_WECHAT
                setImage(findViewById<ImageView>(R.id.iv_WeChat_pay))
            }
            R.id.rl_Alipay_pay -> {
                pay_type = PAYTYPE_ALIPAY
                setImage(findViewById<ImageView>(R.id.iv_Alipay_pay))
            }

            R.id.tv_submit -> {
                // Checks run in order: balance sufficiency for the balance method; otherwise
                // goods_type "2" or "3" is refused, then a zero amount, and anything left calls
                // setPay with an empty password.
                if (payEntiy == null) return
                if (pay_type == PAYTYPE_BURSE) {
                    // Example: balance 50.0 and money 30.0 open the password popup, balance 20.0
                    // shows the insufficient-balance toast; equal values pass.
                    if (mBalance >= money) {
                        paymentPopwin = PaymentPopwin(this, money.toString() + "", object : PayPsdInputView.onPasswordListener {
                            override fun onDifference(oldPsd: String, newPsd: String) {
                            }

                            override fun onEqual(psd: String) {
                            }

                            override fun inputFinished(inputPsd: String) {
                                // Only a completed password entry triggers payment, and the popup
                                // hides after the request is queued.
                                setPay(pay_type, inputPsd)
                                paymentPopwin!!.hiddPop()
                            }
                        })
                        paymentPopwin!!.showAtLocation(findViewById<RelativeLayout>(R.id.layout), Gravity.CENTER, 0, 0)
                    } else
                        ToastUtils.getInstance().CenterShort("余额不足")
                } else if (payEntiy!!.goods_type == "2" || payEntiy!!.goods_type == "3") {
                    // These goods types are held to balance payment, so WeChat and Alipay are
                    // refused for them.
                    ToastUtils.getInstance().CenterShort("0元购商品只能采用余额支付")
                } else if (money == 0.0) {
                    // With money 0.0 a non-balance method is refused and the user is told to pick
                    // balance payment.
                    ToastUtils.getInstance().CenterShort("请选择余额支付")
                } else
                    setPay(pay_type, "")
            }
        }
    }

    /**
     * The password is added only for balance payment; WeChat and Alipay requests carry no password
     * field.
     */
    fun setPay(payType: String, password: String) {
        var maps = HashMap<String, String>()
        // Direct purchase sends address, delivery and the goods, sku and quantity fields.
        if (type == OrderSubmitActivity.TYPE_GOODS) {
            maps.put("address_id", payEntiy!!.address_id)
            maps.put("remark", payEntiy!!.remark)
            if (payType == PAYTYPE_BURSE)
                maps.put("pay_password", password)
            maps.put("delivery", payEntiy!!.delivery)
            maps.put("pay_type", payType)
            maps.put("goods_id", payEntiy!!.goods_id)
            maps.put("goods_sku_id", payEntiy!!.goods_sku_id)
            maps.put("goods_num", payEntiy!!.goods_num)
            // Example: a non-empty activityid adds it plus is_use_points "1"; an empty one adds
            // neither.
            if (!TextUtils.isEmpty(payEntiy!!.activityid)) {
                maps.put("activityid", payEntiy!!.activityid)
                maps.put("is_use_points", "1")

            }
            if (!TextUtils.isEmpty(payEntiy!!.coupon_id)) {
                maps.put("coupon_id", payEntiy!!.coupon_id)
            }
            mPresenter.postBuyOrderNow(payType, maps)
        } else if (type == OrderSubmitActivity.TYPE_ORDER) {
            // Paying an existing order sends only the order id, method and password, with the
            // method under "payType" rather than "pay_type".
            if (payType == PAYTYPE_BURSE)
                maps.put("pay_password", password)
            maps.put("payType", payType)
            maps.put("order_id", payEntiy!!.order_id)
            mPresenter.orderPay(payType, maps)
        } else if (type == OrderSubmitActivity.TYPE_CART) {
            // Cart checkout sends cart_ids in place of the goods fields and never sends
            // activityid.
            maps.put("address_id", payEntiy!!.address_id)
            maps.put("remark", payEntiy!!.remark)
            if (payType == PAYTYPE_BURSE)
                maps.put("pay_password", password)
            maps.put("delivery", payEntiy!!.delivery)
            maps.put("pay_type", payType)
            maps.put("cart_ids", payEntiy!!.cart_ids)
            if (!TextUtils.isEmpty(payEntiy!!.coupon_id)) {
                maps.put("coupon_id", payEntiy!!.coupon_id)
            }
            mPresenter.orderCart(payType, maps)
        }
    }

    /**
     * One PayUtils instance serves both the WeChat and Alipay branches.
     */
    var payUtils = PayUtils()


    fun setImage(imageView: ImageView) {
        // All three marks are reset before the chosen one is set, so only the tapped row shows as
        // selected.
        findViewById<ImageView>(R.id.iv_burse_pay).setImageResource(R.drawable.ovalb_cdcecd)
        findViewById<ImageView>(R.id.iv_WeChat_pay).setImageResource(R.drawable.ovalb_cdcecd)
        findViewById<ImageView>(R.id.iv_Alipay_pay).setImageResource(R.drawable.ovalb_cdcecd)
        imageView.setImageResource(R.mipmap.icon_pay_sele)
    }

    private fun initData() {
    }

}
