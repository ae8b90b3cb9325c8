/*
 * Splash presenter with no members of its own; all of its behaviour comes from BasePresenterImpl.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.SplashContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class SplashPresenter : BasePresenterImpl<SplashContract.View>(), SplashContract.Presenter {



}
