/*
 * The presenter has no members of its own; all its behaviour comes from BasePresenterImpl.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.RefundContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class RefundPresenter : BasePresenterImpl<RefundContract.View>(), RefundContract.Presenter
