/*
 * Shows the order confirmation screen and hands a payment request to PaymentActivity. Intent
 * extras decide whether getData asks the presenter for a cart preview or a buy-now preview. The
 * matching callback refills goodsList and mCouponList, then prices the order through totalMoney or
 * buyOrderMoney and enables or disables submit. The address, points and coupon screens return
 * through onActivityResult, and each choice triggers getData again, so the totals always come from
 * a fresh server response. Payment result events on EventBus close the screen.
 */
package com.calnotec.bangkepin.ui.activity.order

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.OrderSubmitAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.OrderSubmitContract
import com.calnotec.bangkepin.entity.AddressBean
import com.calnotec.bangkepin.entity.AddressEntity
import com.calnotec.bangkepin.entity.BuyGoodsBean
import com.calnotec.bangkepin.entity.CartBean
import com.calnotec.bangkepin.entity.CouponEntity
import com.calnotec.bangkepin.entity.EventEntity
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.PaymentEntiy
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.OrderSubmitPresenter
import com.calnotec.bangkepin.ui.activity.address.AddressActivity
import com.calnotec.bangkepin.ui.activity.address.AddressAddActivity
import com.calnotec.bangkepin.ui.activity.main.AuthenticationActivity
import com.calnotec.bangkepin.ui.activity.main.CouponActivity
import com.calnotec.bangkepin.ui.activity.main.IntegralListActivity
import com.calnotec.bangkepin.ui.activity.payment.PaymentActivity
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.BigDecimalUtils
import com.calnotec.basics.util.netstatus.NetUtils

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @description 确认订单/提交订单
 */
class OrderSubmitActivity : MVPBaseActivity<OrderSubmitContract.View, OrderSubmitPresenter>(), OrderSubmitContract.View, View.OnClickListener {

    /**
     * Keys for intent extras and values for TYPE. getData only tells TYPE_CART apart from every
     * other value, and any non-cart value takes the buy-now branch.
     */
    companion object {
        var DATA = "data"
        var TYPE = "type"
        var SKU_SPEC_ID = "sku_spec_id"

        var TYPE_CART = "type_cart"
        var TYPE_GOODS = "type_goods"
        var TYPE_ORDER = "type_order"
        var GOODS_NUM = "goods_num"
        var GOODS_TYPE = "goods_type"
    }

    /**
     * Read from the DATA extra. In cart mode getGoodsId joins the whole list into cart_ids. The
     * buy-now request uses only the first element, and submit reads goodsIds[0] for every type.
     */
    var goodsIds: ArrayList<String>? = null
    /**
     * Reset and summed from each item's total_num on every pricing pass. Submit sends it as both
     * goods_num and number.
     */
    var number = 0//商品总个数
    var sku_spec_id = ""
    /**
     * Quantity sent only with the buy-now request. The extra defaults to "1".
     */
    var goods_num = "1"
    var type: String? = TYPE_CART
    /**
     * "7" shows the points row and allows the server-priced points path in buyOrderNow. The field
     * starts empty, but the extra defaults to "1".
     */
    var goods_type = ""
    /**
     * initView and getData read these fields, so they must already be set when initViewsAndEvents
     * runs.
     */
    override fun getBundleExtras(extras: Bundle) {
        goodsIds = extras.getStringArrayList(DATA)
        type = extras.getString(TYPE, TYPE_CART)
        sku_spec_id = extras.getString(SKU_SPEC_ID, "")
        goods_num = extras.getString(GOODS_NUM, "1")
        goods_type = extras.getString(GOODS_TYPE, "1")
    }

    /**
     * initView must run before initData, because the presenter callbacks dereference adapter with
     * !!.
     */
    override fun initViewsAndEvents() {
        initView()
        initEvent()
        initData()
        EventBus.getDefault().register(this)
    }

    var adapter: OrderSubmitAdapter? = null
    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "确认订单"
        // The adapter holds this same goodsList instance. The callbacks therefore clear and refill
        // the list instead of replacing it.
        adapter = OrderSubmitAdapter(goodsList)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@OrderSubmitActivity)
            adapter = this@OrderSubmitActivity.adapter
        }
        // Submit starts disabled and becomes enabled only when a preview callback reports
        // has_error false.
        findViewById<TextView>(R.id.tv_submit).run {
            setBackgroundResource(R.drawable.drawable_b2b2b2)
            isEnabled = false
        }
        findViewById<RelativeLayout>(R.id.rl_totalPrice).visibility = View.GONE
        // Only goods_type "7" offers points deduction, so every other type hides the row.
        if (goods_type.equals("7")) {
            findViewById<RelativeLayout>(R.id.rl_integral).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_integral).visibility = View.GONE
        }
    }

    /**
     * Both requests start here. The first address callback does not request data again, because
     * haseFrist is still true when it arrives.
     */
    private fun initData() {
        getData()
        getAddressList()
    }

    /**
     * Null until the address list has a matching default or the user picks one. Submit is refused
     * while it is null.
     */
    var addressEntity: AddressEntity? = null
    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_address_add).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_integral).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_coupon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_authentication_sumbet).setOnClickListener(this)
    }

    /**
     * hashOverseas is recomputed on each pricing pass and is true when any item has type "6".
     * hashCard comes from getUserInfo. Overseas goods without a card show the authentication row
     * and block submit.
     */
    var hashOverseas = false//有海外物品，是否显示实名认证
    var hashCard = false

    /**
     * User info is refreshed only once overseas goods are known. Coming back from
     * AuthenticationActivity (request 400, which onActivityResult does not handle) therefore
     * updates hashCard here.
     */
    override fun onResume() {
        super.onResume()
        if (hashOverseas) {
            mPresenter.getUserInfo()
        }
    }

    /**
     * 获取数据
     */
    fun getData() {
        // In buy-now mode nothing is requested unless goodsIds has an entry and sku_spec_id is
        // non-empty. Coupon and address parameters are added only when they are set.
        if (type!!.equals(TYPE_CART)) {
            val map = HashMap<String, String>()
            if (addressEntity != null) {
                map["address_id"] = addressEntity!!.address_id
            }
            // goodsIds must be non-null and non-empty in cart mode.
            map["cart_ids"] = getGoodsId()
            if (!TextUtils.isEmpty(coupon_id)) {
                map["coupon_id"] = coupon_id!!
            }
            mPresenter.getOrderCart(map)
        } else if (goodsIds != null && goodsIds!!.size > 0 && !TextUtils.isEmpty(sku_spec_id)) {
            val map = HashMap<String, String>()
            map["goods_id"] = goodsIds!![0]
            map["goods_sku_id"] = sku_spec_id
            if (addressEntity != null) {
                map["address_id"] = addressEntity!!.address_id
            }
            // A non-empty activityid means the user chose points deduction. For example,
            // activityid "" sends is_use_points "0".
            if (!TextUtils.isEmpty(activityid)) {
                map["activityid"] = activityid
                map["is_use_points"] = "1"
            } else {
                map["is_use_points"] = "0"
            }
            if (!TextUtils.isEmpty(coupon_id)) {
                map["coupon_id"] = coupon_id!!
            }
            map["goods_num"] = goods_num
            mPresenter.buyOrderNow(map)
        }
    }

    /**
     * Any of the four payment result actions closes this screen, including a failed payment.
     */
    @Subscribe
    fun sendMsg(entity: EventEntity) {
        if (entity.action == EventEntity.ACTION_PAY_ALIPAY || entity.action == EventEntity.ACTION_PAY_WeChat || entity.action == EventEntity.ACTION_PAY_BURSE || entity.action == EventEntity.ACTION_PAY_FAIL) {
            finish()
        }
    }

    /**
     * Balances the register call in initViewsAndEvents.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLoadingTargetView(): View? {
        return findViewById<NestedScrollView>(R.id.nestedScrollView)
    }

    /**
     * Requests the full address list with no filter parameters. The answer arrives in
     * getAddressList(AddressBean).
     */
    fun getAddressList() {
        val map = HashMap<String, String>()
        mPresenter.getAddressList(map)
    }

    /**
     * Request codes: 200 picks an address, 300 adds one, 400 starts authentication, 500 picks
     * points and 600 picks a coupon. onActivityResult handles every code except 400.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish(this)
            }
            R.id.rl_address -> {
                val intent = Intent(BaseApplication.mContext, AddressActivity::class.java)
                startActivityForResult(this, intent, 200)
            }
            R.id.rl_address_add -> {
                val intent = Intent(BaseApplication.mContext, AddressAddActivity::class.java)
                startActivityForResult(this, intent, 300)
            }
            // Checks run in a fixed order: first an address is required, then authentication when
            // overseas goods need it. Only after both does the payment entity get built.
            R.id.tv_submit -> {
                if (addressEntity == null) {
                    ToastUtils.getInstance().CenterShort("请选择收货地址")
                } else if (hashOverseas && !hashCard) {
                    ToastUtils.getInstance().CenterShort("需上传海外购实名验证流程")
                } else {
                    val entiy = PaymentEntiy()
                    entiy.address_id = addressEntity!!.address_id
                    entiy.goods_id = goodsIds!![0]
                    entiy.goods_sku_id = sku_spec_id
                    // For example, two lines with total_num 2 and 3 send "5" here.
                    entiy.goods_num = "" + number
                    entiy.cart_ids = getCartIds()
                    entiy.remark = getRemark()
                    entiy.number = "" + number
                    entiy.goods_type = type
                    entiy.activityid = activityid
                    if (!TextUtils.isEmpty(coupon_id)) {
                        entiy.coupon_id = coupon_id
                    }
                    // amount is either the coupon-reduced total clamped at zero or the server's
                    // order_pay_price on the points path. It is rounded to 2 decimals.
                    entiy.money = BigDecimalUtils.formatMoneytoDouble(amount, 2)

                    val intent = Intent(BaseApplication.mContext, PaymentActivity::class.java)
                    intent.putExtra("data", entiy)
                    intent.putExtra("type", type!!)
                    startActivity(this, intent)
                }
            }
            R.id.rl_coupon -> {
                val intent = Intent(BaseApplication.mContext, CouponActivity::class.java)
                // The current coupon is passed along, when there is one, so the coupon screen
                // receives the existing selection.
                if (!TextUtils.isEmpty(coupon_id)) {
                    intent.putExtra("data", coupon_id)
                }
                startActivityForResult(this, intent, 600)
            }
            R.id.rl_integral -> {
                val intent = Intent(BaseApplication.mContext, IntegralListActivity::class.java)
                if (!TextUtils.isEmpty(activityid)) {
                    intent.putExtra("data", activityid)
                }
                startActivityForResult(this, intent, 500)
            }
            R.id.tv_authentication_sumbet -> {//实名认证
                val intent = Intent(BaseApplication.mContext, AuthenticationActivity::class.java)
                startActivityForResult(this, intent, 400)
            }
        }
    }

    /**
     * Joins goods_id_goods_sku_id pairs with commas and drops the leading comma with substring(1).
     * For example, items (10, 3) and (11, 5) give "10_3,11_5", and an empty list gives "".
     */
    fun getCartIds(): String {
        val builder = StringBuilder()
        if (goodsList.size > 0) {
            for (cartEntity in goodsList) {
                builder.append(",").append(cartEntity.goods_id).append("_").append(cartEntity.goods_sku_id)
            }

            val s = builder.substring(1)
            builder.setLength(0)
            return s

        } else {
            return ""
        }
    }

    /**
     * Joins each item's remark in goodsList order, using the same leading-comma trim as
     * getCartIds. For example, remarks "a" and "b" give "a,b".
     */
    fun getRemark(): String {
        val builder = StringBuilder()
        if (goodsList.size > 0) {
            for (cartEntity in goodsList) {
                builder.append(",").append(cartEntity.remark)
            }

            val s = builder.substring(1)
            builder.setLength(0)
            return s

        } else {
            return ""
        }
    }

    /**
     * True until the first address callback. That callback only shows the address, because
     * initData has already called getData.
     */
    var haseFrist = true
    /**
     * Only RESULT_OK results are acted on. Each branch except 300 calls getData directly. Request
     * 300 reloads the address list, and because haseFrist is already false, that callback then
     * calls getData.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                200 -> {
                    if (data != null) {
                        addressEntity = data.getSerializableExtra("data") as AddressEntity?
                        setAddress()
                        getData()
                    } else {
                        // With no returned address, the list is reloaded so the default can be
                        // picked again.
                        getAddressList()
                    }
                }
                300 -> {//添加地址后返回列表刷新
                    val map = HashMap<String, String>()
                    mPresenter.getAddressList(map)
                }
                500 -> {
                    if (data != null) {
                        activityid = data.getStringExtra("data")
                    } else {
                        // Clearing activityid makes the next request send is_use_points "0" and
                        // skip the points path.
                        activityid = ""
                        findViewById<TextView>(R.id.tv_integral).text = "当前可用0积分抵扣"
                    }
                    getData()
                }
                600 -> {//优惠券
                    if (data != null) {
                        coupon_id = data.getStringExtra("data")
                    } else {
                        // An empty string differs from null in totalMoney. Null auto-selects the
                        // first coupon, while "" matches no coupon, so no discount is applied and
                        // the available count is shown.
                        coupon_id = ""
                        if (mCouponList != null) {
                            findViewById<TextView>(R.id.tv_coupon).text = "有" + mCouponList.size + "张优惠券可用"
                        }
                    }
                    getData()
                }
            }
        }
    }

    /**
     * Joins ids with trailing commas and then drops the last character. For example, ["5","8"]
     * gives "5,8". goodsIds must hold at least one id.
     */
    fun getGoodsId(): String {
        val builder = StringBuilder()
        for (str in goodsIds!!) {
            builder.append(str).append(",")
        }
        val s = builder.substring(0, builder.length - 1)
        builder.setLength(0)
        return s
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_order_submit
    }

    /**
     * Shared with the adapter. Both preview callbacks replace its contents wholesale.
     */
    var goodsList: ArrayList<GoodsEntity> = ArrayList()
    /**
     * Cart previews never take the points path and are always priced locally by totalMoney. A
     * server error disables submit and shows error_msg in a dialog.
     */
    override fun getOrderCart(cartBean: CartBean) {
        goodsList.clear()
        goodsList.addAll(cartBean.goods_list)
        adapter!!.notifyDataSetChanged()
        mCouponList.clear()
        mCouponList.addAll(cartBean.coupon_list)
        totalMoney()
        if (cartBean.has_error) {
            findViewById<TextView>(R.id.tv_submit).run {
                setBackgroundResource(R.drawable.drawable_b2b2b2)
                isEnabled = false
            }
            // Submit is disabled when the server reports an error; its button dismisses the dialog.
            mAlertDialog = showDialog(cartBean.error_msg, "", "确定", object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mAlertDialog != null) {
                        mAlertDialog?.dismiss()
                    }
                }
            })
        } else {
            findViewById<TextView>(R.id.tv_submit).run {
                setBackgroundResource(R.drawable.drawable_ee7133_fffe2329_40)
                isEnabled = true
            }
        }
    }

    /**
     * Keeps the latest error dialog so its own button can dismiss it. Each new error overwrites
     * the reference.
     */
    var mAlertDialog: AlertDialog? = null
    /**
     * Takes the server-priced points path only when goods_type is "7", the server allows points
     * and activityid is set. Otherwise it hides the points hint and prices locally with coupons.
     * Error handling matches getOrderCart.
     */
    override fun buyOrderNow(buyGoodsBean: BuyGoodsBean) {
        goodsList.clear()
        goodsList.addAll(buyGoodsBean.goods_list)
        adapter!!.notifyDataSetChanged()
        mCouponList.clear()
        mCouponList.addAll(buyGoodsBean.coupon_list)
        if (goods_type.equals("7") && buyGoodsBean.isIs_allow_points && !TextUtils.isEmpty(activityid)) {
            buyOrderMoney(buyGoodsBean)
        } else {
            findViewById<TextView>(R.id.tv_order_integral_hint).run {
                visibility = View.GONE
            }
            totalMoney()
        }

        if (buyGoodsBean.has_error) {
            findViewById<TextView>(R.id.tv_submit).run {
                setBackgroundResource(R.drawable.drawable_b2b2b2)
                isEnabled = false
            }
            mAlertDialog = showDialog(buyGoodsBean.error_msg, "", "确定", object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mAlertDialog != null) {
                        mAlertDialog?.dismiss()
                    }
                }
            })
        } else {
            findViewById<TextView>(R.id.tv_submit).run {
                setBackgroundResource(R.drawable.drawable_ee7133_fffe2329_40)
                isEnabled = true
            }
        }
    }

    /**
     * Selects the entry whose address_id equals default_id. If nothing matches, addressEntity
     * keeps its previous value instead of becoming null. After the first call, every later list
     * load also refreshes the order preview.
     */
    override fun getAddressList(addressBean: AddressBean) {
        val default_id = addressBean.default_id
        val list = addressBean.list
        if (list != null && list.size > 0) {
            for (addressEntities in list) {
                if (addressEntities.address_id == default_id) {
                    addressEntity = addressEntities
                    break
                }
            }
        }
        setAddress()
        if (!haseFrist) {
            getData()
        }
        haseFrist = false
    }

    /**
     * Saves the user entity. A non-null card counts as completed real-name authentication, and
     * that flag decides whether the authentication row shows.
     */
    override fun getUserInfo(userInfoBean: UserInfoBean) {
        val userInfo = userInfoBean.getUserInfo()
        SharePreferHelper.setUserEntity(userInfo)
        hashCard = userInfo.card != null//是否可购买海外购
        if (hashOverseas && !hashCard) {
            findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.GONE
        }
    }

    /**
     * Switches between the add-address row and the filled address. The address container is still
     * made visible in the overseas-without-card case even when no address is chosen.
     */
    fun setAddress() {
        if (addressEntity != null) {
            findViewById<RelativeLayout>(R.id.rl_address_add).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_address).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_userName).text = addressEntity!!.name + "  " + addressEntity!!.phone
            findViewById<TextView>(R.id.tv_address).text = addressEntity!!.province + addressEntity!!.detail
            findViewById<LinearLayout>(R.id.ll_address).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_address_add).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_address).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_address).visibility = View.GONE
        }
        if (hashOverseas && !hashCard) {
            findViewById<LinearLayout>(R.id.ll_address).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.GONE
        }
    }

    /**
     * Payable total shown and sent to payment. It is always recomputed in full by totalMoney or
     * buyOrderMoney.
     */
    var amount = BigDecimal("0")//订单总计
    /**
     * Null means no coupon decision yet, and totalMoney then picks the first coupon. An empty
     * string means the user cleared the choice.
     */
    var coupon_id: String? = null
    /**
     * Refilled by each preview callback. Its size appears in the "coupons available" text.
     */
    var mCouponList: ArrayList<CouponEntity> = ArrayList()
    /**
     * Empty when no points deduction is chosen. getData and the submit entity both forward it.
     */
    var activityid = ""//积分抵扣ID
    /**
     * Uses the server's order_pay_price as the total. It is converted through Double, so for
     * example "12.5" becomes 12.5 and then BigDecimal("12.5"). The coupon row is not touched on
     * this path. The goods-total and order-amount fields both show this same price.
     */
    private fun buyOrderMoney(buyGoodsBean: BuyGoodsBean) {
        amount = BigDecimal(buyGoodsBean.order_pay_price.toDouble().toString())
        findViewById<RelativeLayout>(R.id.rl_totalPrice).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_integral).text = "当前可用" + buyGoodsBean.points_num + "积分抵扣"
        findViewById<TextView>(R.id.tv_goods_totalPrice).text = "¥" + BigDecimalUtils.formatMoney(amount, 2)
        findViewById<TextView>(R.id.tv_order_integral_hint).let {
            // The hint shows only when points_num is above zero. points_num must be non-null here.
            if (buyGoodsBean.points_num!! > 0) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tv_order_amount).text = BigDecimalUtils.formatMoney(amount, 2)
        hashOverseas = false
        number = 0
        if (goodsList != null && goodsList.size > 0) {
            for (cartEntity in goodsList) {
                number += cartEntity.total_num.toInt()
                if (cartEntity.type.equals("6")) {
                    hashOverseas = true
                }
            }
        }
        if (hashOverseas && !hashCard) {
            findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.GONE
        }
    }

    /**
     * Sums goods_price × total_num per item, then applies the selected coupon's reduce_price. For
     * example, 9.90×2 + 5.00×1 = 24.80, and a coupon of 30 gives -5.20, which is clamped to 0. The
     * goods total shows 24.80 and the amount shows 0.00.
     */
    fun totalMoney() {
        number = 0
        amount = BigDecimal("0")
        var goodsmoney = BigDecimal("0")
        hashOverseas = false
        if (goodsList != null && goodsList.size > 0) {
            for (cartEntity in goodsList) {
                number += cartEntity.total_num.toInt()
                goodsmoney = BigDecimalUtils.add(BigDecimalUtils.multiply(cartEntity.goods_price.toString() + "", cartEntity.total_num.toString() + ""), goodsmoney)
                if (cartEntity.type.equals("6")) {
                    hashOverseas = true
                }
            }
        }
        amount = goodsmoney
        if (mCouponList != null && mCouponList.size > 0) {
            findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.VISIBLE
            var couponEntity: CouponEntity? = null
            // An explicit coupon_id must match a user_coupon_id in the fresh list. Otherwise no
            // coupon applies.
            if (coupon_id != null) {
                for (couponEntities in mCouponList) {
                    if (coupon_id == couponEntities.user_coupon_id) {
                        couponEntity = couponEntities
                        break
                    }
                }
            } else {
                couponEntity = mCouponList[0]
            }
            if (couponEntity != null) {
                // Storing the chosen id means the next getData sends this coupon to the server.
                coupon_id = couponEntity.user_coupon_id
                amount = BigDecimalUtils.subtract(goodsmoney, couponEntity.reduce_price)
                findViewById<TextView>(R.id.tv_coupon).text = "-¥ " + couponEntity.reduce_price
            } else {
                findViewById<TextView>(R.id.tv_coupon).text = "有" + mCouponList.size + "张优惠券可用"
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.GONE
        }
        // A coupon larger than the goods total would make the amount negative, so it is floored at
        // zero.
        if (amount.toDouble() < 0) {
            amount = BigDecimal("0")
        }
        findViewById<RelativeLayout>(R.id.rl_totalPrice).visibility = View.VISIBLE
        // The goods total is shown before the discount, and the order amount after it.
        findViewById<TextView>(R.id.tv_goods_totalPrice).text = "¥" + BigDecimalUtils.formatMoney(goodsmoney, 2)
        findViewById<TextView>(R.id.tv_order_amount).text = BigDecimalUtils.formatMoney(amount, 2)
        if (hashOverseas && !hashCard) {
            findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_authentication).visibility = View.GONE
        }
    }
}
