/*
 * Pairs a paged team-member request, taking a page and string parameters, with a view callback
 * that receives the page number and a TeamBean, the same type that TeamContract uses.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.TeamBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class TeamDetailContract {
    interface View : BaseView {
        fun getMyteamSon(page: Int, teamBean: TeamBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getMyteamSon(page: Int, params: java.util.HashMap<String, String>)
    }
}
