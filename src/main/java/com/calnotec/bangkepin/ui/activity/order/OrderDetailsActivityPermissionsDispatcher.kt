/*
 * Gates showCallPhone behind the CALL_PHONE permission for OrderDetailsActivity. It runs at once
 * if the permission is granted, shows a rationale first if the system asks for one, and otherwise
 * requests the permission. The result comes back through onRequestPermissionsResult, which the
 * activity must forward, and request code 4 ties the request and the result together.
 */
package com.calnotec.bangkepin.ui.activity.order

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_SHOWCALLPHONE = arrayOf(Manifest.permission.CALL_PHONE)

internal const val REQUEST_SHOWCALLPHONE = 4

internal fun OrderDetailsActivity.showCallPhoneWithPermissionCheck() {
    when {
        PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWCALLPHONE) -> showCallPhone()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALLPHONE) ->
            showRationaleForCallPhone(OrderDetailsActivityShowCallPhonePermissionRequest(this))
        else -> ActivityCompat.requestPermissions(this, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
    }
}

internal fun OrderDetailsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWCALLPHONE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCallPhone()
            } else {
                // A denial with no rationale to show is treated as never ask again. Otherwise it
                // is a plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALLPHONE)) {
                    onCallPhoneNeverAskAgain()
                } else {
                    onCallPhoneDenied()
                }
            }
        }
    }
}
