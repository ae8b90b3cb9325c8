/*
 * MVP contract for the cart screen: listing and deleting cart entries, changing quantities,
 * loading pages of random goods, and reading or changing a goods SKU. Calls that act on one
 * product pass its GoodsEntity through the presenter and back to the view, so each result can be
 * applied to that product.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.CartBean
import com.calnotec.bangkepin.entity.CartNumEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.GoodsSkuEntity
import com.calnotec.bangkepin.entity.SpecBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class CartContract {

    interface View : BaseView {
        fun getCartList(cartBean: CartBean)

        fun deleteCart(baseEntity: BaseEntity<String>)

        /**
         * The addCart result arrives as a CartNumEntity, while the subCart result arrives as a
         * plain BaseEntity<String>.
         */
        fun addCart(goodsEntity: GoodsEntity, cartNumEntity: CartNumEntity)
        fun subCart(goodsEntity: GoodsEntity, baseEntity: BaseEntity<String>)

        fun getRandGoodsList(page: Int, goodsBean: GoodsBean)

        fun getGoodsSku(goodsEntity: GoodsEntity, specBean: SpecBean)

        fun changeGoodsSku(goodsEntity: GoodsEntity, goodsSkuEntity: GoodsSkuEntity)
    }

    interface Presenter : BasePresenter<View> {
        fun getCartList()

        fun deleteCart(params: Map<String, String>)

        fun addCart(goodsEntity: GoodsEntity, params: Map<String, String>)
        fun subCart(goodsEntity: GoodsEntity, params: Map<String, String>)
        fun getRandGoodsList(page: Int)

        fun getGoodsSku(goodsEntity: GoodsEntity, params: Map<String, String>)

        /**
         * Unlike the other presenter calls, this one takes the chosen GoodsSkuEntity directly
         * rather than a parameter map.
         */
        fun changeGoodsSku(goodsEntity: GoodsEntity, goodsSkuEntity: GoodsSkuEntity)
    }
}
