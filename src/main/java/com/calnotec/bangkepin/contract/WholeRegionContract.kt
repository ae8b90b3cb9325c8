/*
 * Pairs each presenter request, for unsetting a region, loading region detail or paging a detail
 * list, with a same-named View callback that receives the result; every request takes a string
 * parameter map.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.WholeDetailEntity
import com.calnotec.bangkepin.entity.WholeRegionDetailEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class WholeRegionContract {

    interface Presenter : BasePresenter<View> {
        fun unsetRegion(params: HashMap<String, String>)

        fun getWholeDetail(params: HashMap<String, String>)
        fun getWholeDetailList(page: Int, params: HashMap<String, String>)
    }

    interface View : BaseView {
        /**
         * Receives the whole response wrapper, not just its data.
         */
        fun unsetRegion(baseEntity: BaseEntity<String>)

        fun getWholeDetail(entity: WholeRegionDetailEntity)
        fun getWholeDetailList(page: Int, list: ArrayList<WholeDetailEntity>)

    }
}
