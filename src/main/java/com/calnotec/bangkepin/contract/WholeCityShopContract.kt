/*
 * Defines a city shop list request built from string parameters, answered by a view callback with
 * an ArrayList of shop entities and, unlike the paged listings, no page number.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.WholeCityShopEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import java.util.ArrayList
import java.util.HashMap

class WholeCityShopContract {
    interface View : BaseView {
        fun getCityShopList(shopList: ArrayList<WholeCityShopEntity>)
    }

    interface Presenter : BasePresenter<View> {
        fun getCityShopList(params: HashMap<String, String>)
    }
}
