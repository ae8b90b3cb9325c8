/*
 * Settings presenter with no members of its own; all of its behaviour comes from
 * BasePresenterImpl.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.SettingContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class SettingPresenter : BasePresenterImpl<SettingContract.View>() ,SettingContract.Presenter{


}
