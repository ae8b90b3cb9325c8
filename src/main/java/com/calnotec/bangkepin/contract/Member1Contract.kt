/*
 * Lets the presenter ask for a page of random goods and for user info, while the view receives the
 * GoodsBean with its page number and the UserInfoBean.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class Member1Contract {
    interface View : BaseView {
        fun getRandGoodsList(page: Int, goodsBean: GoodsBean)
        fun getUserInfo(userInfoBean: UserInfoBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getRandGoodsList(page: Int)
        fun getUserInfo()
    }
}
