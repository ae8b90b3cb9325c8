/*
 * Pairs two presenter requests, one for an order's details and one for its express tracking, with
 * view callbacks for the two results; each request takes a string parameter map.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.ExpressBean
import com.calnotec.bangkepin.entity.OrderDetailEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class LogisticsDetailsContract {
    interface View : BaseView {
        fun orderDetail(orderDetailEntity: OrderDetailEntity)
        /**
         * Of the two callbacks, only this one takes a nullable argument, so implementations must
         * handle a null ExpressBean.
         */
        fun orderExpress(expressBean: ExpressBean?)

    }

    interface Presenter : BasePresenter<View> {
        fun orderDetail(params: java.util.HashMap<String, String>)
        fun orderExpress(params: java.util.HashMap<String, String>)
    }
}
