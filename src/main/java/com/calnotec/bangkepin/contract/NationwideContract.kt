/*
 * Serves a nationwide listing: the presenter fetches an index with no arguments and a paged list
 * filtered by a string parameter map, and the view receives the index entity and each page.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.WholeDetailEntity
import com.calnotec.bangkepin.entity.WholeEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import java.util.ArrayList
import java.util.HashMap

class NationwideContract {
    interface View : BaseView {
        fun getWholeIndex(wholeBean: WholeEntity)
        fun getWholeList(page: Int, wholeList: ArrayList<WholeDetailEntity>)

    }

    interface Presenter : BasePresenter<View> {
        fun getWholeIndex()
        fun getWholeList(page: Int, params: HashMap<String, String>)
    }
}
