/*
 * Shows a paged list of orders filtered by a type string, and lets the user cancel, pay for, track
 * or confirm receipt of each order. Requests go through the presenter in getOrderLists(), which
 * sends the shared page counter and the type. The presenter's callback getOrderLists(page,
 * orderBean) then replaces or extends the shared list and sets the adapter's load-more state.
 * Pull-to-refresh, the cancel and receipt callbacks and payment events from EventBus all reset
 * page to 1 and reload, while onLoadMore moves it forward. EventBus registration starts in
 * initViewsAndEvents and ends in onDestroy.
 */
package com.calnotec.bangkepin.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.basics.util.BigDecimalUtils
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.OrderAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.OrderContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.EventEntity
import com.calnotec.bangkepin.entity.OrderBean
import com.calnotec.bangkepin.entity.OrderEntity
import com.calnotec.bangkepin.entity.PaymentEntiy
import com.calnotec.bangkepin.mvp.MVPBaseFragment
import com.calnotec.bangkepin.presenter.OrderPresenter
import com.calnotec.bangkepin.ui.activity.order.LogisticsDetailsActivity
import com.calnotec.bangkepin.ui.activity.order.OrderSubmitActivity
import com.calnotec.bangkepin.ui.activity.payment.PaymentActivity
import com.calnotec.bangkepin.uilts.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

class OrderFragment() : MVPBaseFragment<OrderContract.View, OrderPresenter>(),
    OrderContract.View, OnLoadMoreListener {
    // The type travels in the arguments, so a fragment the system restores shows the same orders.
    constructor(type: String) : this() {
        arguments = Bundle().apply { putString("type", type) }
    }
    /**
     * Throws if the fragment was built with the no-argument constructor and no "type" argument was
     * set, because requireArguments() and !! both fail then.
     */
    val type: String get() = requireArguments().getString("type")!!
    var orderAdapter: OrderAdapter? = null
    /**
     * The adapter is handed this same list object, so page-1 responses clear and refill it in
     * place rather than replacing it.
     */
    var list = ArrayList<OrderEntity>()
    /**
     * One-based page number sent with the next request; total holds the server's count and lets
     * onLoadMore decide whether more rows exist.
     */
    var page = 1
    var total = 0
    /**
     * Keeps the last confirmation dialog so its button listener can dismiss it.
     */
    var mAlertDialog: AlertDialog? = null
    /**
     * initView must run before initEvet, because the item-child listener is attached through
     * orderAdapter, which stays null until initView creates it.
     */
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvet()
        EventBus.getDefault().register(this)
    }

    /**
     * 视图初始化
     */
    private fun initView() {
        this.setSwiperefreshlayout(requireView().findViewById(R.id.swiperefreshlayout))
        orderAdapter = OrderAdapter(activity, list)
        orderAdapter?.setEmptyView(getEmptyView())
        orderAdapter?.loadMoreModule?.setOnLoadMoreListener(this)
        // With the library's load-more module, loading starts when the user scrolls within 4 items
        // of the end, and it is not offered while the first page does not fill the screen.
        orderAdapter?.loadMoreModule?.preLoadNumber = 4
        orderAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = orderAdapter
    }

    /**
     * 数据初始化
     */
    private fun initData() {
        page = 1
        getOrderLists()
    }

    /**
     * 事件处理
     */
    private fun initEvet() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
            ?.setOnRefreshListener {
                page = 1
                getOrderLists()
                // The spinner is stopped after a fixed 1000 ms whether or not the response has
                // arrived; the null check on view keeps requireView() from throwing if the view is
                // gone by then.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).postDelayed(
                    {
                        if (view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout) != null) {
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing =
                                false
                        }
                    }, 1000
                )
            }
        orderAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (position >= list.size) {
                return@setOnItemChildClickListener
            }
            // The dialog listeners capture this entity, so the order that is cancelled or
            // confirmed is the one that was tapped, even if the list reloads meanwhile.
            var orderEntity = list.get(position)
            when (view.id) {
                R.id.tv_order_cancel -> {
                    mAlertDialog = showDialog("确认要取消该订单吗？", "", "", object : View.OnClickListener {
                        override fun onClick(v: View) {
                            when (v.id) {
                                R.id.tv_cancel -> {
                                    mAlertDialog?.dismiss()
                                }
                                R.id.tv_agree -> {
                                    var map = HashMap<String, String>()
                                    map["order_id"] = orderEntity.order_id
                                    mPresenter.orderCancel(map)
                                    mAlertDialog?.dismiss();
                                }
                            }
                        }

                    })
                }
                R.id.tv_order_logistics -> {
                    val intent = Intent(BaseApplication.mContext, LogisticsDetailsActivity::class.java)
                    intent.putExtra("orderId", orderEntity.order_id)
                    // Stays empty when the order has no goods, so the logistics screen always gets
                    // the extra.
                    var imgeUrl = ""
                    if (orderEntity.goods.size > 0) {
                        var goodsEntity = orderEntity.goods.get(0)
                        imgeUrl = goodsEntity.goods_image
                    }
                    intent.putExtra("imgeUrl", imgeUrl)
                    startActivity(activity, intent)
                }
                R.id.tv_pay_money -> {
                    var goods = orderEntity.goods
                    if (goods == null || goods.size == 0) {
                        ToastUtils.getInstance().CenterShort("订单异常")
                    } else {
                        val intent = Intent(BaseApplication.mContext, PaymentActivity::class.java)
                        val entiy = PaymentEntiy()
                        entiy.order_id = orderEntity.order_id
                        // Sums total_num over all goods, for example goods with 2 and 3 items give
                        // "5".
                        entiy.number = "" + getTotalNum(orderEntity)
                        var goodsEntity = goods[0]
                        // Only the first good's type is sent, even when the order holds goods of
                        // several types.
                        entiy.goods_type = goodsEntity.type
                        entiy.money =
                            BigDecimalUtils.formatMoneytoDouble(orderEntity.pay_price, 2)
                        intent.putExtra("data", entiy)
                        intent.putExtra("type", OrderSubmitActivity.TYPE_ORDER)
                        startActivity(activity, intent)
                    }
                }
                R.id.tv_order_confirm -> {
                    mAlertDialog = showDialog("确认收到商品吗？", "", "", object : View.OnClickListener {
                        override fun onClick(v: View) {
                            when (v.id) {
                                R.id.tv_cancel -> {
                                    mAlertDialog?.dismiss()
                                }
                                R.id.tv_agree -> {
                                    var map = HashMap<String, String>()
                                    map["order_id"] = orderEntity.order_id
                                    mPresenter.orderReceipt(map)
                                    mAlertDialog?.dismiss();
                                }
                            }
                        }

                    })
                }
            }
        }
    }

    /**
     * 获取数量
     */
    fun getTotalNum(orderEntity: OrderEntity): Int {
        // Returns 0 for an order with an empty goods list.
        var total_num = 0
        var goods = orderEntity.goods
        for (goodsEntity in goods) {
            total_num += goodsEntity.total_num
        }
        return total_num
    }

    /**
     * 获取空布局
     */
    private fun getEmptyView(): View {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
    }

    /**
     * With no thread mode given, EventBus runs this on the thread that posted the event. Failed
     * payments reload the list just as successful ones do.
     */
    @Subscribe
    fun sendMsg(entity: EventEntity) {
        when (entity.action) {
            EventEntity.ACTION_PAY_ALIPAY, EventEntity.ACTION_PAY_WeChat, EventEntity.ACTION_PAY_BURSE, EventEntity.ACTION_PAY_FAIL -> {
                page = 1
                getOrderLists()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun getOrderLists() {
        var map = HashMap<String, String>()
        map["page"] = "" + page
        map["dataType"] = type
        // The page is passed separately as well, so the callback can tell a first page from a
        // later one.
        mPresenter.getOrderLists(page, map)
    }

    /**
     * 获取我的订单
     */
    override fun getOrderLists(page: Int, orderBean: OrderBean) {
        // A response without a list changes nothing, including the load-more state.
        val listBean = orderBean.list
        if (listBean != null) {
            total = listBean.total
            val current_page = listBean.current_page;//当前页
            val last_page = listBean.last_page//总页数
            // Page 1 replaces the rows and any other page appends. Example: total 25 with pages of
            // 10. After page 2, list.size is 20, which is less than 25, and current_page 2 is less
            // than last_page 3, so loading stays open. Page 3 brings the size to 25, which is not
            // less than total, so loadMoreEnd() is called.
            if (page == 1) {
                list.clear()
                list.addAll(listBean.data)
                orderAdapter?.setNewInstance(list)
            } else {
                list.addAll(listBean.data)
            }
            orderAdapter?.notifyDataSetChanged()
            if (total > list.size) {
                if (current_page >= last_page) {
                    orderAdapter?.loadMoreModule?.loadMoreEnd()
                } else {
                    orderAdapter?.loadMoreModule?.loadMoreComplete()
                }
            } else {
                orderAdapter?.loadMoreModule?.loadMoreEnd()
            }
        }
    }

    override fun orderCancel(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort("取消成功")
        page = 1
        getOrderLists()
    }

    override fun orderReceipt(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort("收货成功")
        page = 1
        getOrderLists()
    }

    /**
     * The page counter is raised before the request is sent; when the loaded rows already reach
     * total, loading is closed without a request.
     */
    override fun onLoadMore() {
        if (total <= list.size) {
            orderAdapter?.loadMoreModule?.loadMoreEnd()
        } else {
            page++
            getOrderLists()
        }
    }

    /**
     * These strings are sent to the server as dataType.
     */
    companion object {
        var TYPE_ALL = "all"
        var TYPE_PAYMENT = "payment"
        val TYPE_DELIVERY = "delivery"
        val TYPE_RECEIVED = "received"
    }


    /**
     * The visibility hooks do nothing; the first load happens only in initViewsAndEvents.
     */
    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * This layout must contain the swiperefreshlayout and recyclerView ids, since initView and
     * initEvet look them up.
     */
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_order
    }

    override fun getLoadingTargetView(): View? {
        return null
    }
}
