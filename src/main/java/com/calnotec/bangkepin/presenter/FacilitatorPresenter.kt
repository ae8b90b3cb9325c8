/*
 * Ties the facilitator view contract to the shared presenter base, adding no requests of its own.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.FacilitatorContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class FacilitatorPresenter: BasePresenterImpl<FacilitatorContract.View>(),
    FacilitatorContract.Presenter{
}
