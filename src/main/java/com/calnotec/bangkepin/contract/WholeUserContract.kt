/*
 * Declares a paged user-list request whose result reaches the View as a list of WholeUserEntity,
 * together with the page it was asked for.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.WholeUserEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class WholeUserContract {

    interface Presenter : BasePresenter<View> {
        /**
         * page is passed back unchanged in View.getWholeUserList.
         */
        fun getWholeUserList(page: Int, params: HashMap<String, String>)
    }

    interface View : BaseView {
        fun getWholeUserList(page: Int, list: ArrayList<WholeUserEntity>)
    }
}
