/*
 * Declares the view and presenter pair for a history screen: the presenter takes string parameter
 * maps for listing and deleting, and the view receives the typed results.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.HistoryEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import java.util.ArrayList
import java.util.HashMap

class HistoryContract {
    interface View : BaseView {
        fun getHistoryList(historyEntityList: ArrayList<HistoryEntity>)
        fun deleteHistory(baseEntity: BaseEntity<String>)
    }

    interface Presenter : BasePresenter<View> {
        fun getHistoryList(map: HashMap<String, String>)
        fun deleteHistory(map: HashMap<String, String>)
    }
}
