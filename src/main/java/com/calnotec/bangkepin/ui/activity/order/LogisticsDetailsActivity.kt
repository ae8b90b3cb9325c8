/*
 * Shows one order's shipment tracking screen. Launch extras supply the order id and an image URL.
 * initData asks the presenter for both the express record and the order detail, and loads the
 * image with Glide. Each presenter callback stores its result and calls setDataView. setDataView
 * renders nothing until both results are present, so the two responses may arrive in either order.
 * The timeline list is rebuilt each time: an address row, then the express traces, then two
 * order-creation rows. Pull-to-refresh re-runs the same requests after a one-second delay.
 */
package com.calnotec.bangkepin.ui.activity.order

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.TracesAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.LogisticsDetailsContract
import com.calnotec.bangkepin.entity.ExpressBean
import com.calnotec.bangkepin.entity.ExpressEntity
import com.calnotec.bangkepin.entity.OrderDetailEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.LogisticsDetailsPresenter
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_logistics_details.*

/**
 * 物流详情
 */
class LogisticsDetailsActivity : MVPBaseActivity<LogisticsDetailsContract.View, LogisticsDetailsPresenter>(), LogisticsDetailsContract.View, View.OnClickListener {
    var adapter: TracesAdapter? = null
    var list: ArrayList<ExpressEntity> = ArrayList()
    override fun getBundleExtras(extras: Bundle) {
        // Missing keys fall back to empty strings, so initData then sends an empty order_id
        // instead of throwing.
        orderId = extras.getString("orderId", "")
        imgeUrl = extras.getString("imgeUrl", "")
    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "物流详情"
        line_title.visibility = View.GONE

        setSwiperefreshlayout(swiperefreshlayout)

        // The adapter keeps this same list instance, which setDataView clears and refills in
        // place, so notifyDataSetChanged is enough to show changes.
        adapter=TracesAdapter(list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Stays hidden until both the express and the order-detail responses have arrived.
        ll_details.visibility=View.GONE
    }

    var orderId: String = ""
    var imgeUrl: String = ""
    var mExpressBean: ExpressBean? = null
    var morderDetailEntity: OrderDetailEntity? = null

    // Both requests share one parameter map, and their callbacks may return in either order.
    fun initData() {
        var paramsMap = HashMap<String, String>()
        paramsMap["order_id"] = orderId
        mPresenter.orderExpress(paramsMap)
        mPresenter.orderDetail(paramsMap)


        var requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.icon_error)
        Glide.with(BaseApplication.mContext)
                .asBitmap()
                .apply(requestOptions)
                .load(imgeUrl)
                .into(image)

    }

    private fun initEvent() {
        swiperefreshlayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is stopped one second later, right after the requests are sent, not
                // when their responses arrive.
                swiperefreshlayout.postDelayed({
                    initData()
                    swiperefreshlayout?.let {
                        swiperefreshlayout.isRefreshing = false
                    }
                }, 1000)
            }
        })
        iv_back.setOnClickListener(this)
        tv_more.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish(this)
            }
            R.id.tv_more -> {
                // The button is hidden once pressed, but a later setDataView sets its visibility
                // again from the list size.
                adapter!!.showMore(true)
                tv_more.visibility=View.GONE
            }
            else -> {
            }
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_logistics_details
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {}
    override fun onNetworkDisConnected() {}


    // A null result leaves mExpressBean null, and setDataView then shows nothing.
    override fun orderExpress(expressBean: ExpressBean?) {
        this.mExpressBean = expressBean

        setDataView()
    }

    override fun orderDetail(orderDetailEntity: OrderDetailEntity) {
        this.morderDetailEntity = orderDetailEntity
        setDataView()
    }

    // A refresh keeps the old values, so the view is rebuilt as each new response arrives, using
    // one new and one old result until both are back.
    private fun setDataView() {
        if (mExpressBean != null && morderDetailEntity != null) {
            ll_details.visibility=View.VISIBLE
            mExpressBean?.let {
                val express=it.express
                express?.let {
                    tv_status.text = "待取件"
                    tv_company_number.text = "${express.express_name}  ${express.express_no}"

                    // For example, three traces give six rows: the address row, the three traces,
                    // "order confirmed, awaiting pickup", and "order created".
                    list.clear()
                    //收货地址
                    var s = "[收货地址]" + morderDetailEntity!!.address.addressDetails
                    list.add(ExpressEntity("", s))

                    list.addAll(mExpressBean!!.list)
                    list.add(ExpressEntity(morderDetailEntity!!.create_time, "订单已经确认等待揽收", "已下单"))
                    list.add(ExpressEntity(morderDetailEntity!!.create_time, "订单创建成功", ""))

                    adapter!!.notifyDataSetChanged()
                    // The button shows only when the list has more rows than adapter.number.
                    tv_more.visibility=if(list.size<=adapter!!.number) View.GONE else View.VISIBLE
                    // Index 0 is always the address row, so the status comes from the first real
                    // entry. With no traces, that entry is the "已下单" row.
                    if (list.size > 1){
                        tv_status.text=list[1].status
                    }
                }


            }

        }
    }
}
