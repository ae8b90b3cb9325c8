/*
 * MVP contract for a paged balance list: the page number passed to the presenter is handed back
 * with the BurseDetailsBean, so the view knows which page a result belongs to.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BurseDetailsBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class BurseDetailsContract {

    interface View : BaseView {
        fun getBalanceList(page: Int, burseDetailsBean: BurseDetailsBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getBalanceList(page: Int, params: HashMap<String, String>)
    }
}
