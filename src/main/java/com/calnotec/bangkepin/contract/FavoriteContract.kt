/*
 * MVP contract for a favorites screen: loading the collected items, deleting them with a parameter
 * map, and loading a paged goods list. For the goods list, the page number comes back to the view
 * along with the GoodsBean.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.FavoriteEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class FavoriteContract {

    interface View : BaseView {
        fun getCollectList(favoriteEntity: FavoriteEntity)

        fun deleteCollect(baseEntity: BaseEntity<String>)

        fun getGoodsLists(page: Int, goodsBean: GoodsBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getCollectList()

        fun deleteCollect(params: HashMap<String, String>)

        fun getGoodsLists(page: Int)
    }
}
