/*
 * Gates OrderRefundActivity's camera and storage actions behind Android runtime permissions. Each
 * WithPermissionCheck extension runs the action at once when the permissions are already held, and
 * otherwise asks the system using a request code. The activity must pass its permission results to
 * onRequestPermissionsResult, which maps the code back to the action or to a denial callback. Only
 * the camera path offers a rationale, through OrderRefundActivityShowCameraPermissionRequest,
 * which reuses the internal camera constants.
 */
package com.calnotec.bangkepin.ui.activity.order

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * This code ties a system result back to the camera path, so it must differ from
 * REQUEST_SHOWSTORAGE (6).
 */
internal const val REQUEST_SHOWCAMERA = 5
internal val PERMISSION_SHOWCAMERA = arrayOf("android.permission.CAMERA")

fun OrderRefundActivity.showCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWCAMERA)) {
        showCamera()
    } else {
        // True when the user has already refused once without choosing never to be asked again;
        // the activity gets a request object it can proceed or cancel.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCAMERA)) {
            showRationaleForCamera(OrderRefundActivityShowCameraPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
        }
    }
}

fun OrderRefundActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when(requestCode) {
        REQUEST_SHOWCAMERA -> {
            // Every entry in grantResults must be granted for the action to run.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCamera()
            } else {
                // A refusal with no rationale offered means further prompts will not appear, so
                // the never-ask callback runs instead of the plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCAMERA)) {
                    onCameraNeverAskAgain()
                } else {
                    onCameraDenied()
                }
            }
        }
        // Storage does not separate a plain refusal from never-ask; any refusal goes to
        // onStorageDenied.
        REQUEST_SHOWSTORAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showStorage()
            } else {
                onStorageDenied()
            }
        }
    }
}

private const val REQUEST_SHOWSTORAGE = 6
private val PERMISSION_SHOWSTORAGE = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * Unlike the camera path, there is no rationale step, so a missing permission is requested
 * straight away.
 */
fun OrderRefundActivity.showStorageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWSTORAGE)) {
        showStorage()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE)
    }
}
