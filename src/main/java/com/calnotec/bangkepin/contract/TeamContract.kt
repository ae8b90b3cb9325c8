/*
 * Pairs a paged team request, which takes a page and string parameters, with a view callback that
 * receives the page and a TeamBean.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.TeamBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class TeamContract {
    interface View : BaseView {
        fun getMyTeam(page: Int, teamBean: TeamBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getMyTeam(page: Int, params: java.util.HashMap<String, String>)
    }
}
