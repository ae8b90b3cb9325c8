/*
 * Pairs a paged points-list request on the presenter with a view callback that receives a page
 * number and an ArrayList of detail entities.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.IntegralDeatilEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import java.util.ArrayList

class IntegralListContract {
    interface View : BaseView {
        fun getPointList(page: Int, pointsListEntity: ArrayList<IntegralDeatilEntity>)
    }

    interface Presenter : BasePresenter<View> {
        fun getPointList(page: Int)
    }
}
