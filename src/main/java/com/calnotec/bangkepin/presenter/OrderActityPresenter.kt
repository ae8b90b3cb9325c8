/*
 * Presenter for OrderActityContract that adds no members to those inherited from
 * BasePresenterImpl.
 */
package com.calnotec.bangkepin.presenter

import com.calnotec.bangkepin.contract.OrderActityContract
import com.calnotec.bangkepin.mvp.BasePresenterImpl

class OrderActityPresenter : BasePresenterImpl<OrderActityContract.View>(), OrderActityContract.Presenter {

}
