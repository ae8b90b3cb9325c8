/*
 * Declares one presenter request that loads shop detail from a parameter map, and the View
 * callback that receives the resulting WholeShopEntity.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.WholeShopEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class WholeShopContract {

    interface Presenter : BasePresenter<View> {

        fun getShopDetail(params: HashMap<String, String>)
    }

    interface View : BaseView {
        fun getShopDetail(wholeShopEntity: WholeShopEntity)
    }
}
