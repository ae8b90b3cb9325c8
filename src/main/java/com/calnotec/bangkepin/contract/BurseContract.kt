/*
 * MVP contract for wallet data: getBurse takes no arguments, and the view's getBurse accepts a
 * nullable BurseEntity, so the view has to handle null.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BurseEntity
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView

class BurseContract {

    interface View : BaseView {
        fun getBurse(burseEntity: BurseEntity?)

    }

    interface Presenter : BasePresenter<View> {
        fun getBurse()
    }
}
