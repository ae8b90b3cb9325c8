/*
 * Pairs an order detail request built from string parameters, and a paged goods request, with view
 * callbacks for the OrderDetailEntity and for the goods with their page number.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.OrderDetailEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class OrderDetailsContract {
    interface View : BaseView {
        fun getGoodsLists(page: Int, goodsBean: GoodsBean)
        fun orderDetail(orderDetailEntity: OrderDetailEntity)

    }

    interface Presenter : BasePresenter<View> {
        fun getGoodsLists(page: Int)
        fun orderDetail(params: java.util.HashMap<String, String>)
    }
}
