package com.calnotec.bangkepin.contract

import com.calnotec.bangkepin.mvp.BasePresenter
import com.calnotec.bangkepin.mvp.BaseView
import java.io.File

/**
 * The main screen downloads the new version's file and hands it to the view to install.
 */
class MainContract {

    interface View : BaseView {
        /**
         * Receives the downloaded file, for the view to install.
         */
        fun downloadFile(file: File)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * url is fetched and stored at path. The result reaches the view through
         * View.downloadFile.
         */
        fun downloadFile(url: String, path: String)
    }
}
