/*
 * Handles pull-to-refresh on the order screen: re-requests the detail for the activity's orderId,
 * reloads recommended goods from page 1, then stops the spinner one second later.
 */
package com.calnotec.bangkepin.ui.activity.order

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnotec.bangkepin.R

class OrderDetailsRefreshListener (val activity: OrderDetailsActivity) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        val map = HashMap<String, String>()
        map["order_id"] = activity.orderId!!
        activity.mPresenter.orderDetail(map)

        activity.page = 1
        activity.mPresenter.getGoodsLists(activity.page)

        activity.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
                .postDelayed(OrderDetailsRefreshRunnable(this), 1000)
    }
}
