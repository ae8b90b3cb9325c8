/*
 * Presenter for the WholeUserAct screen that adds nothing to the inherited base behaviour.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.WholeUserActContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class WholeUserActPresenter : BasePresenterImpl<WholeUserActContract.View>(), WholeUserActContract.Presenter {

}
