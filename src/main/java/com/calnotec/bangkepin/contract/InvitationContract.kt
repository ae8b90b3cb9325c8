/*
 * Sets up a presenter request for a user poster that takes no arguments, with the view receiving
 * the resulting PosterBean.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.PosterBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class InvitationContract {
    interface View : BaseView {
        fun getUserPoster(posterBean: PosterBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getUserPoster()
    }
}
