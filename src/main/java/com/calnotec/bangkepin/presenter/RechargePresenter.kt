/*
 * The presenter has no members of its own; all its behaviour comes from BasePresenterImpl.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.RechargeContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class RechargePresenter : BasePresenterImpl<RechargeContract.View>(), RechargeContract.Presenter
