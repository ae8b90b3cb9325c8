/*
 * Shows one order's details and, below them, a paged list of recommended goods. From this screen
 * the user can open an item, ask for a refund, view logistics or call the service line. The order
 * is fetched by id through the presenter from onResume, onNewIntent and pull-to-refresh. The
 * presenter answers through orderDetail(entity), which fills the header built in getHeaderView and
 * the order-goods list inside it. Recommended goods arrive page by page through getGoodsLists,
 * driven by the adapter's load-more module, while page and total track progress, and the call
 * button goes through a PermissionsDispatcher check for CALL_PHONE before dialing.
 */
package com.calnotec.bangkepin.ui.activity.order

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.LikeAdapter
import com.calnotec.bangkepin.adapter.OrderDetailsGoodsAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.OrderDetailsContract
import com.calnotec.bangkepin.entity.ExpressEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.OrderDetailEntity
import com.calnotec.bangkepin.entity.OrderGoodsEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.OrderDetailsPresenter
import com.calnotec.bangkepin.ui.activity.goods.GoodsDetailsActivity
import com.calnotec.bangkepin.ui.view.MyStaggeredGridLayoutManager
import com.calnotec.bangkepin.uilts.SystemUtils
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.LoggerUtils
import com.calnotec.basics.util.netstatus.NetUtils

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class OrderDetailsActivity : MVPBaseActivity<OrderDetailsContract.View,
OrderDetailsPresenter>(), OrderDetailsContract.View, View.OnClickListener, OnLoadMoreListener {

    var recyclerViewGoods: RecyclerView? = null
    /**
     * Created in getHeaderView over orderGoodsList itself, so refilling that list and notifying
     * this adapter is how the order items are redrawn.
     */
    var orderDetailsGoodsAdapter: OrderDetailsGoodsAdapter? = null

    var iv_back: ImageView? = null
    var tv_status: TextView? = null
    var tv_status_hint: TextView? = null
    var tv_logistics_status: TextView? = null
    var tv_logistics_details: TextView? = null
    var rl_logistics: RelativeLayout? = null
    var tv_logistics: TextView? = null
    var tv_userName: TextView? = null
    var tv_address: TextView? = null
    var tv_orderNo: TextView? = null
    var tv_order_time: TextView? = null
    var tv_service_phone: TextView? = null
    var tv_order_amount: TextView? = null
    var tv_order_carriage: TextView? = null
    var tv_order_payment_hint: TextView? = null
    var tv_order_payment: TextView? = null
    var rl_order_integral: RelativeLayout? = null
    var tv_order_integral: TextView? = null
    var rl_order_coupon: RelativeLayout? = null
    var tv_order_coupon: TextView? = null


    var likeAdapter: LikeAdapter? = null

    /**
     * Backing list of likeAdapter: a page-1 response replaces its contents and any later page
     * appends to it.
     */
    var likeList = ArrayList<GoodsEntity>()
    /**
     * Last requested page of recommended goods; initData and pull-to-refresh reset it to 1, and
     * onLoadMore increments it before sending the request.
     */
    var page = 1
    /**
     * Taken from each response; more pages are requested only while it exceeds likeList.size.
     */
    var total = 0//总数
    /**
     * Read from the "orderId" extra; it must be non-null whenever a detail request is built,
     * because orderDetail() and the refresh listener use !! on it.
     */
    var orderId: String? = ""

    /**
     * Stays null until the presenter delivers the first detail through orderDetail(entity).
     */
    var orderDetailEntity: OrderDetailEntity? = null
    var orderGoodsList = ArrayList<OrderGoodsEntity>()

    var mAlertDialog: AlertDialog? = null
    /**
     * Service number from the R.string.phone resource, shown in the header and dialed after
     * confirmation.
     */
    var phone = ""
    var showDialog: AlertDialog? = null

    override fun getContentViewLayoutID(): Int {
        fitSystemWindows = false
        return R.layout.activity_order_details
    }

    override fun getBundleExtras(extras: Bundle) {
        orderId = extras.getString("orderId")
    }

    override fun initViewsAndEvents() {
        // initView must run before initEvent, because getHeaderView (called from initView) creates
        // the orderDetailsGoodsAdapter that initEvent attaches its click listener to.
        initView()
        initData()
        initEvent()
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {
    }

    private fun initView() {
        setSwiperefreshlayout(findViewById(R.id.swiperefreshlayout))
        likeAdapter = LikeAdapter(this, likeList)
        // The order information is the header of the recommended-goods adapter, so the whole
        // screen scrolls as one list.
        likeAdapter!!.setHeaderView(getHeaderView())

        likeAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // With a value of 4, load more is triggered once the list is scrolled to within 4 items of
        // its end.
        likeAdapter!!.loadMoreModule.preLoadNumber = 4
        // 默认开启自动加载，如需手动调用加载更多，可以先关闭自动加载
        likeAdapter!!.loadMoreModule.isAutoLoadMore = true
        // 当自动加载开启，同时数据不满一屏时，是否继续执行自动加载更多(默认为true)
        likeAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false


        // Two-column vertical staggered grid for the recommended goods; the header row sits above
        // it.
        val layoutManager = MyStaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = likeAdapter
    }

    private fun getHeaderView(): View {
        val headView = LayoutInflater.from(context)
                .inflate(R.layout.activity_order_details_head, null)
        iv_back = headView.findViewById(R.id.iv_back)
        tv_status = headView.findViewById(R.id.tv_status)
        tv_status_hint = headView.findViewById(R.id.tv_status_hint)
        tv_logistics_status = headView.findViewById(R.id.tv_logistics_status)
        tv_logistics_details = headView.findViewById(R.id.tv_logistics_details)
        rl_logistics = headView.findViewById(R.id.rl_logistics)
        tv_logistics = headView.findViewById(R.id.tv_logistics)
        tv_userName = headView.findViewById(R.id.tv_userName)
        tv_address = headView.findViewById(R.id.tv_address)
        tv_orderNo = headView.findViewById(R.id.tv_orderNo)
        tv_order_time = headView.findViewById(R.id.tv_order_time)
        tv_service_phone = headView.findViewById(R.id.tv_service_phone)
        tv_order_amount = headView.findViewById(R.id.tv_order_amount)
        tv_order_carriage = headView.findViewById(R.id.tv_order_carriage)
        tv_order_payment_hint = headView.findViewById(R.id.tv_order_payment_hint)
        tv_order_payment = headView.findViewById(R.id.tv_order_payment)
        rl_order_integral = headView.findViewById(R.id.rl_order_integral)
        tv_order_integral = headView.findViewById(R.id.tv_order_integral)
        rl_order_coupon = headView.findViewById(R.id.rl_order_coupon)
        tv_order_coupon = headView.findViewById(R.id.tv_order_coupon)

        // Order items are a nested vertical list inside the header, separate from the outer grid.
        recyclerViewGoods = headView.findViewById(R.id.recyclerView_goods)
        orderDetailsGoodsAdapter = OrderDetailsGoodsAdapter(orderGoodsList)
        recyclerViewGoods!!.layoutManager = LinearLayoutManager(this)
        recyclerViewGoods!!.adapter = orderDetailsGoodsAdapter

        phone = getString(R.string.phone)
        tv_service_phone!!.text = phone

        iv_back!!.setOnClickListener(this)
        tv_logistics!!.setOnClickListener(this)
        tv_service_phone!!.setOnClickListener(this)

        return headView
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the order id when the activity receives a new intent; the intent must not be
        // null here.
        orderId = intent!!.getStringExtra("orderId")

        LoggerUtils.i("-------orderId---0000---:" + orderId);

        // Both the detail and page 1 of recommended goods are requested again for the new id.
        orderDetail()
        initData()
    }

    private fun initData() {
        // Always starts from page 1; getGoodsLists treats page 1 as a full replacement of
        // likeList.
        page = 1
        mPresenter.getGoodsLists(page)
    }

    override fun onResume() {
        super.onResume()
        // Re-requests the detail each time the screen returns to the front, so changes made on
        // screens opened from here show up on return.
        orderDetail()
    }

    fun orderDetail() {
        val map = HashMap<String, String>()
        map["order_id"] = orderId!!

        LoggerUtils.i("-------orderId------:" + orderId);

        mPresenter.orderDetail(map)
    }

    private fun initEvent() {
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(
                OrderDetailsRefreshListener(this)
        )

        orderDetailsGoodsAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (position >= orderGoodsList.size) {
                return@setOnItemChildClickListener
            }
            val orderGoodsEntity = orderGoodsList[position]
            when (view.id) {
                R.id.layout_item -> {
                    val intent = Intent(BaseApplication.mContext, GoodsDetailsActivity::class.java)
                    intent.putExtra(GoodsDetailsActivity.GOODS_ID, orderGoodsEntity.goods_id)
                    intent.putExtra(GoodsDetailsActivity.TYPE, orderGoodsEntity.type)
                    startActivity(intent)
                }

                R.id.tv_order_refund -> {
                    // Items that already carry a refund record ignore the refund tap.
                    if (orderGoodsEntity.refund != null) {
                        return@setOnItemChildClickListener
                    }
                    val intent = Intent(BaseApplication.mContext, OrderRefundActivity::class.java)
                    intent.putExtra(OrderRefundActivity.ORDER_GOODS_ID, orderGoodsEntity.order_goods_id)
                    intent.putExtra(OrderRefundActivity.ORDER_ID, orderId!!)
                    intent.putExtra(OrderRefundActivity.IMG_URL, orderGoodsEntity.goods_image)

                    // Type 2 is the order shown as 待发货 in orderDetail; it refunds by amount, every
                    // other type refunds by goods. orderDetailEntity is set here, because
                    // orderGoodsList is only filled after it is assigned.
                    if (orderDetailEntity!!.type == 2) {
                        intent.putExtra(OrderRefundActivity.TYPE, OrderRefundActivity.TYPE_AMOUNT)
                    } else {
                        intent.putExtra(OrderRefundActivity.TYPE, OrderRefundActivity.TYPE_GOODS)
                    }
                    startActivity(this@OrderDetailsActivity,intent)
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish(this)
            }
            R.id.tv_logistics -> {
                val intent = Intent(BaseApplication.mContext, LogisticsDetailsActivity::class.java)
                // Passes the order id and the first item's image; the image stays an empty string
                // when the order has no goods.
                intent.putExtra("orderId", orderDetailEntity!!.order_id)

                var imgeUrl = ""
                if (orderDetailEntity!!.goods.size > 0) {
                    imgeUrl = orderDetailEntity!!.goods[0].goods_image
                }
                intent.putExtra("imgeUrl", imgeUrl)
                startActivity(this,intent)
            }
            // Confirming dismisses the dialog and then requests CALL_PHONE through the generated
            // permission check, while cancel only dismisses.
            R.id.tv_service_phone -> {
                //对话框点击事件
                mAlertDialog = showDialog("拨打“" + phone + "”", "取消",
                        "确定", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.tv_cancel -> {
                                mAlertDialog!!.dismiss()
                            }

                            R.id.tv_confirm -> {
                                mAlertDialog!!.dismiss()

                                this@OrderDetailsActivity.showCallPhoneWithPermissionCheck()
                            }
                        }
                    }
                })
            }

        }
    }

    /**
     * Presenter callback that stores the entity and refreshes every header section from it.
     */
    override fun orderDetail(orderDetailEntity: OrderDetailEntity) {
        this@OrderDetailsActivity.orderDetailEntity = orderDetailEntity

        //收货地址
        val address = orderDetailEntity.address
        // When there is no address, the previous name and address texts are kept.
        if (address != null) {
            tv_userName!!.text = address.name.toString() + "     " + address.phone
            tv_address!!.text = address.province.toString() + address.detail
        }

        //物流信息
        val expressData = orderDetailEntity.expressData
        // The logistics row is visible only when expressData exists and its list has at least one
        // entry; that first entry's status and context fill the row.
        if (expressData != null) {
            rl_logistics!!.visibility = View.VISIBLE
            val list: ArrayList<ExpressEntity>? = expressData.list
            if (list != null && list.size > 0) {
                val express: ExpressEntity = list.get(0)
                tv_logistics_status!!.text = express.status
                tv_logistics_details!!.text = express.context
            } else {
                rl_logistics!!.visibility = View.GONE
            }
        } else {
            rl_logistics!!.visibility = View.GONE
        }

        // Types without a branch (for example 4 or 5) leave the previous status texts in place; 6
        // and 7 show the same closed text.
        when (orderDetailEntity.type) {
            1 -> {
                tv_status!!.text = "待付款"
                tv_status_hint!!.text = "请尽快完成支付"
            }

            2 -> {
                tv_status!!.text = "待发货"
                tv_status_hint!!.text = "您的宝贝正在打包中"
            }

            3 -> {
                tv_status!!.text = "待收货"
                tv_status_hint!!.text = "您的商品已经在路上啦"
            }

            6 -> {
                tv_status!!.text = "交易关闭"
                tv_status_hint!!.text = "再看看别的商品吧"
            }

            7 -> {
                tv_status!!.text = "交易关闭"
                tv_status_hint!!.text = "再看看别的商品吧"
            }

            50 -> {
                tv_status!!.text = "审核中"
                tv_status_hint!!.text = "审核通过后，款项将于七个工作日内返回支付账户"
            }

            51 -> {
                tv_status!!.text = "退款成功"
                tv_status_hint!!.text = "款项将于七个工作日退还支付账户"
            }
        }

        tv_orderNo!!.text = orderDetailEntity.order_no
        tv_order_time!!.text = orderDetailEntity.create_time
        tv_order_amount!!.text = "¥" + SystemUtils.formatMoneyStr(orderDetailEntity.order_price)
        tv_order_carriage!!.text = "¥" + SystemUtils.formatMoneyStr(orderDetailEntity.express_price)


        // points_num must be non-null. A positive count shows the points row, so 100 gives
        // "100积分"; zero or less hides the row.
        if (orderDetailEntity.points_num!!.toInt() > 0) {
            rl_order_integral!!.visibility = View.VISIBLE
            tv_order_integral!!.text = orderDetailEntity.points_num.toString() + "积分"
        } else {
            rl_order_integral!!.visibility = View.GONE
        }

        // When payStatus is "20", the amount is labelled 实付款. Otherwise, type 1 (待付款) is labelled
        // 应付款, and any other type shows 实付款 with a formatted "0.00".
        if (orderDetailEntity.payStatus.equals("20")) {

            tv_order_payment_hint!!.text = "实付款"

            // Example: with points_num 100 and pay_price "9.90", the text is "100积分 + ¥" followed
            // by the formatted 9.90. With 0 points, only the ¥ part is shown.
            if (orderDetailEntity.points_num == 0) {
                tv_order_payment!!.text = "¥" + SystemUtils.formatMoneyStr(orderDetailEntity.pay_price)
            } else {
                tv_order_payment!!.text = orderDetailEntity.points_num.toString() + "积分" +
                        " + ¥" + SystemUtils.formatMoneyStr(orderDetailEntity.pay_price)
            }
        } else {
            if (orderDetailEntity.type == 1) {
                tv_order_payment_hint!!.text = "应付款"
                if (orderDetailEntity.points_num == 0) {
                    tv_order_payment!!.text = "¥" + SystemUtils.formatMoneyStr(orderDetailEntity.pay_price)
                } else {
                    tv_order_payment!!.text = orderDetailEntity.points_num.toString() + "积分" +
                            " + ¥" + SystemUtils.formatMoneyStr(orderDetailEntity.pay_price)
                }
            } else {
                tv_order_payment_hint!!.text = "实付款"
                tv_order_payment!!.text = "¥" + SystemUtils.formatMoneyStr("0.00")
            }
        }

        // Cleared first and refilled only after the per-item type is set and the coupon row is
        // decided, so the adapter never sees half-updated items.
        orderGoodsList.clear()
        val goodsList = orderDetailEntity.goods

        for (orderGoodsEntity in goodsList) {
            // Each item gets the order type before it reaches the adapter.
            orderGoodsEntity.setOrderType(orderDetailEntity.type)
        }

        // The coupon amount is taken from the first item only; with no items none is shown.
        if (goodsList.size > 0 && goodsList[0].coupon_money > 0) {
            rl_order_coupon!!.visibility = View.VISIBLE
            tv_order_coupon!!.text = "-¥" + SystemUtils.formatMoneyStr(goodsList[0].coupon_money)
        } else {
            rl_order_coupon!!.visibility = View.GONE
        }

        orderGoodsList.addAll(goodsList)
        orderDetailsGoodsAdapter!!.notifyDataSetChanged()
    }

    /**
     * Presenter callback for one page of recommended goods; nothing changes when the response has
     * no list.
     */
    override fun getGoodsLists(mPage: Int, goodsBean: GoodsBean) {
        if (goodsBean.list != null) {
            // total must be present in every response.
            total = goodsBean.list.total!!
            val current_page = goodsBean.list.current_page

            val last_page = goodsBean.list.last_page
            // Page 1 replaces the contents, which covers refresh and a new order id; later pages
            // append.
            if (mPage == 1) {
                likeList.clear()
                likeList.addAll(goodsBean.list.data)
                likeAdapter!!.data = likeList
            } else {
                likeList.addAll(goodsBean.list.data)
            }
            likeAdapter!!.notifyDataSetChanged()

            // Example: total 25 with 20 loaded and current_page 2 of last_page 3 calls
            // loadMoreComplete, which keeps loading enabled. Once 25 are loaded or current_page
            // reaches last_page, loadMoreEnd(false) stops loading and keeps the end view visible.
            if (total > likeList.size && current_page < last_page) {
                likeAdapter!!.loadMoreModule.loadMoreComplete()
            } else {
                likeAdapter!!.loadMoreModule.loadMoreEnd(false)
            }
        }
    }

    /**
     * Called by the load-more module. It advances page and requests it only while fewer than total
     * items are loaded, and getGoodsLists then appends the result.
     */
    override fun onLoadMore() {
        if (total > likeList.size) {
            page++
            mPresenter.getGoodsLists(page)
        } else {
            likeAdapter!!.loadMoreModule.loadMoreEnd(false)
        }
    }

    private fun setAmout(amount: String, textView: TextView) {
        if (!TextUtils.isEmpty(amount)) {
            val ssb = if (amount.contains("¥")) {
                SpannableString(amount)
            } else {
                SpannableString("¥$amount")
            }
            var start: Int
            //判断该金额类型是否含有小数
            start = if (amount.indexOf(".") == -1 && !amount.contains(".")) {
                ssb.length
            } else {
                ssb.indexOf(".")
            }
            ssb.setSpan(TextAppearanceSpan(this, R.style.cart_amount_style),
                    1, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = ssb
        }
    }

    private fun callPhone(phoneNum: String) {
        val intent = Intent()
        // ACTION_CALL dials directly, which is why it is reached only through showCallPhone after
        // CALL_PHONE is granted.
        intent.action = Intent.ACTION_CALL
        intent.data = Uri.parse("tel:$phoneNum")
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the PermissionsDispatcher extension, which then calls showCallPhone,
        // onCallPhoneDenied or onCallPhoneNeverAskAgain.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Runs only when CALL_PHONE is granted.
     */
    @NeedsPermission(value = [Manifest.permission.CALL_PHONE])
    fun showCallPhone() {
        callPhone(phone)
    }

    @OnShowRationale(value = [Manifest.permission.CALL_PHONE])
    fun showRationaleForCallPhone(request: PermissionRequest) {
        ToastUtils.getInstance().CenterShort("请开启摄像机权限")
        // Continues straight to the system prompt right after the toast, without waiting for the
        // user.
        request.proceed()
    }

    /**
     * A plain denial only shows a toast, so tapping the number again asks again.
     */
    @OnPermissionDenied(value = [Manifest.permission.CALL_PHONE])
    fun onCallPhoneDenied() {
        ToastUtils.getInstance().CenterShort("请开启摄像机权限")
    }

    @OnNeverAskAgain(value = [Manifest.permission.CALL_PHONE])
    fun onCallPhoneNeverAskAgain() {
        // The system no longer prompts at this point, so confirming opens this app's details page
        // in Settings (addressed by its package URI) for the user to grant the permission there.
        showDialog = showDialog("应用权限被拒绝,为了不影响您的正常使用，请在《权限》中开启《读写手机存储》权限", "取消",
                "进入设置", object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.tv_cancel -> {
                        showDialog!!.dismiss()
                    }

                    R.id.tv_confirm -> {

                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(this@OrderDetailsActivity,intent)

                        showDialog!!.dismiss()
                    }
                }
            }
        })

    }
}
