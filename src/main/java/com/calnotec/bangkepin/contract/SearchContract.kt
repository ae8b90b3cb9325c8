/*
 * Backs a search screen where the presenter reads, adds and clears stored search entries, loads
 * categories and top points, and fetches paged goods from string parameters. Every request except
 * adding a term has a matching view callback.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.CategoryBean
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.PointsEntity
import com.calnotec.bangkepin.entity.SearchEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class SearchContract {
    interface View : BaseView {
        fun getSearchList(searchLists: List<SearchEntity>)
        fun deleteSearch()
        fun getcategoryList(categoryBean: CategoryBean)
        fun getGoodsLists(page: Int, goodsBean: GoodsBean)
        fun getTopPoints(points: PointsEntity)
    }

    interface Presenter : BasePresenter<View> {
        fun getSearchList()
        fun addSearchEntity(name: String)
        fun deleteSearch()
        fun getcategoryList()
        fun getGoodsLists(page: Int, params: java.util.HashMap<String, String>)
        fun getTopPoints()
    }
}
