/*
 * Drives a refund flow in which the presenter cancels an order, loads and posts a refund
 * application, and uploads a picture, and the view gets one callback for each of these calls.
 */
package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.LoadPicEntity
import com.calnotec.bangkepin.entity.RefundBean
import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import java.io.File
import java.util.HashMap

class OrderRefundContract {
    interface View : BaseView {
        fun orderCancel(entity: BaseEntity<String>)
        fun getRefundApply(refundBean: RefundBean)
        fun postRefundApply(entity: BaseEntity<String>)
        fun uploadPic(filePath: String, loadPicEntity: LoadPicEntity)
    }

    interface Presenter : BasePresenter<View> {
        fun orderCancel(params: HashMap<String, String>)
        fun getRefundApply(params: HashMap<String, String>)
        fun postRefundApply(params: HashMap<String, String>)
        /**
         * The upload takes both a path string and the File, and the view's uploadPic callback also
         * takes a filePath beside the LoadPicEntity.
         */
        fun uploadPic(filePath: String, file: File)
    }
}
