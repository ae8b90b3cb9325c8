/*
 * Lets the presenter load user details with no arguments and fetch a page of random goods, while
 * the view receives a UserBean and the GoodsBean with its page number.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.UserBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class UserContract {
    interface View : BaseView {
        fun getUserDetail(userBean: UserBean)
        fun getRandGoodsList(page: Int, goodsBean: GoodsBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getUserDetail()
        fun getRandGoodsList(page: Int)
    }
}
