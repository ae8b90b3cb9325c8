/*
 * Supports order submission: the presenter loads user info, the address list and the cart, and
 * places an immediate purchase, with the three calls that take parameters using string maps and
 * the view receiving one bean per call.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.AddressBean
import com.calnotec.bangkepin.entity.BuyGoodsBean
import com.calnotec.bangkepin.entity.CartBean
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import java.util.HashMap

class OrderSubmitContract {
    interface View : BaseView {
        fun getUserInfo(userInfoBean: UserInfoBean)
        fun getAddressList(addressBean: AddressBean)
        fun getOrderCart(cartBean: CartBean)
        fun buyOrderNow(buyGoodsBean: BuyGoodsBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getUserInfo()
        fun getAddressList(params: HashMap<String, String>)
        fun getOrderCart(params: HashMap<String, String>)
        fun buyOrderNow(params: HashMap<String, String>)
    }
}
