/*
 * MVP contract for a goods detail screen, covering detail loading, adding to cart, collecting and
 * uncollecting the item, and user info. A failed detail load goes to getGoodsDetailError with a
 * nullable message, and the add-to-cart result carries a CartNumEntity.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.CartNumEntity
import com.calnotec.bangkepin.entity.GoodsDetailBean
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class GoodsDetailsContract {

    interface View : BaseView {
        fun getGoodsDetail(goodsDetailBean: GoodsDetailBean)

        fun getGoodsDetailError(msg: String?)

        fun addCart(baseEntity: BaseEntity<CartNumEntity>)

        fun addGoodsCollect(baseEntity: BaseEntity<String>)

        fun deleteGoodsCollect(baseEntity: BaseEntity<String>)

        fun getUserInfo(userInfoBean: UserInfoBean)
    }

    interface Presenter : BasePresenter<View> {

        fun getGoodsDetail(goodsId: String)

        fun addCart(params: Map<String, String>)

        fun addGoodsCollect(params: Map<String, String>)

        fun deleteGoodsCollect(params: Map<String, String>)

        fun getUserInfo()
        /**
         * The View declares no matching method, so the result of this call is not delivered
         * through this interface.
         */
        fun getTopPoints()
    }

}
