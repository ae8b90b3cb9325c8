/*
 * Handles an order list: the presenter fetches pages and cancels or confirms receipt of orders
 * using string parameter maps, and the view receives each page plus a BaseEntity of String for
 * each action.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.OrderBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import java.util.HashMap

class OrderContract {
    interface View : BaseView {
        fun getOrderLists(page: Int, orderBean: OrderBean)
        fun orderCancel(entity: BaseEntity<String>)
        fun orderReceipt(entity: BaseEntity<String>)
    }

    interface Presenter : BasePresenter<View> {
        fun getOrderLists(page: Int, params: HashMap<String, String>)
        fun orderCancel(params: HashMap<String, String>)
        fun orderReceipt(params: HashMap<String, String>)
    }
}
