/*
 * Posted by OrderDetailsRefreshListener to turn off the refresh spinner after its one-second
 * delay; it does nothing when the layout lacks that SwipeRefreshLayout.
 */
package com.calnotec.bangkepin.ui.activity.order

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnotec.bangkepin.R

class OrderDetailsRefreshRunnable(private val refreshListener: OrderDetailsRefreshListener) : Runnable {

    override fun run() {
        if (null == refreshListener.activity.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)) {
            return
        }
        refreshListener.activity.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setRefreshing(false)
    }

}
