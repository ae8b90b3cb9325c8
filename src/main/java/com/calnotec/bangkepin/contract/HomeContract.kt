/*
 * Pairs a home-screen presenter with its view: presenter calls take only a page number or nothing,
 * and view callbacks receive the goods list with its page, or the recommend entity.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.RecommendEnity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class HomeContract {
    interface View : BaseView {
        fun getGoodsLists(page: Int, goodsBean: GoodsBean)
        fun getRecommend(recommendEnity: RecommendEnity)
    }

    interface Presenter : BasePresenter<View> {
        fun getGoodsLists(page: Int)
        fun getRecommend()
    }
}
