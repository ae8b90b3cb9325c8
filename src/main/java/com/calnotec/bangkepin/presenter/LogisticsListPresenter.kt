/*
 * Declares a presenter for the logistics list view that adds nothing to its base class.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.LogisticsListContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class LogisticsListPresenter : BasePresenterImpl<LogisticsListContract.View>(), LogisticsListContract.Presenter {

}
