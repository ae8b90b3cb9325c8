/*
 * Shipments presenter with no members of its own; all of its behaviour comes from
 * BasePresenterImpl.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.ShipmentsContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class ShipmentsPresenter : BasePresenterImpl<ShipmentsContract.View>() ,ShipmentsContract.Presenter{



}
