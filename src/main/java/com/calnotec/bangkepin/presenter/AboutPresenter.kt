/*
 * Binds AboutContract.View to BasePresenterImpl and adds no behavior.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.AboutContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class AboutPresenter : BasePresenterImpl<AboutContract.View>(), AboutContract.Presenter
