/*
 * MVP contract for a paged coupon list; the requested page number is returned to the view together
 * with the CouponBean.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.CouponBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class CouponContract {

    interface View : BaseView {
        fun getCouponList(page: Int, couponBean: CouponBean)

    }

    interface Presenter : BasePresenter<View> {
        fun getCouponList(page: Int)
    }
}
