/*
 * Pairs a paged refund-list request, which takes a page number and string parameters, with a view
 * callback that receives the page and an OrderAfterBean.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.OrderAfterBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class OrderAfterSaleContract {
    interface View : BaseView {
        fun getRefundLists(page: Int, orderAfterBean: OrderAfterBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getRefundLists(page: Int, params: java.util.HashMap<String, String>)
    }
}
