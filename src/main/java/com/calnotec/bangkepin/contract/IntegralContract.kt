/*
 * Defines a presenter that asks for a page of points details and for top points, and a view that
 * receives each result, with the page number passed again beside the detail list.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.PointsDetailEntity
import com.calnotec.bangkepin.entity.PointsEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import java.util.ArrayList

class IntegralContract {
    interface View : BaseView {
        fun getPointsDetaileList(page: Int, list: ArrayList<PointsDetailEntity>)
        fun getTopPoints(pointsEntity: PointsEntity)
    }

    interface Presenter : BasePresenter<View> {
        fun getPointsDetaileList(page: Int)
        fun getTopPoints()
    }
}
