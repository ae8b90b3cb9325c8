/*
 * Binds the WholeCityShopActContract view and presenter to BasePresenterImpl and adds no requests.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.WholeCityShopActContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class WholeCityShopActPresenter : BasePresenterImpl<WholeCityShopActContract.View>(),
    WholeCityShopActContract.Presenter
