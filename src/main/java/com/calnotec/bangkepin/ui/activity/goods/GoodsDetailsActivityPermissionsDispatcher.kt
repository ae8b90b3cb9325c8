/*
 * Runs GoodsDetailsActivity.showStorage only once storage write permission is held, otherwise
 * requesting it with code 2; the activity must pass its permission results to the result handler
 * here, which then calls showStorage or onStorageDenied.
 */
package com.calnotec.bangkepin.ui.activity.goods

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SHOWSTORAGE = 2

private val PERMISSION_SHOWSTORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun GoodsDetailsActivity.showStorageWithPermissionCheck() {
        if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWSTORAGE)) {
            showStorage()
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE)
        }
    }

fun GoodsDetailsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for any other request code are ignored.
    when (requestCode) {
        REQUEST_SHOWSTORAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showStorage()
            } else {
                onStorageDenied()
            }
        }
    }
}
