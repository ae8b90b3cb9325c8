/*
 * Provides the permission plumbing for UserInfoActivity's camera and storage actions. Each check
 * method calls the action directly when the permission is already held, or otherwise requests it
 * with code 8 or 9. onRequestPermissionsResult maps those codes back to the action or to the
 * matching denial handler. Only the camera path offers a rationale, handing the activity a request
 * object that can resume or cancel it.
 */
package com.calnotec.bangkepin.ui.activity.main

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SHOWCAMERA = 8
private val PERMISSION_SHOWCAMERA = arrayOf("android.permission.CAMERA")
private const val REQUEST_SHOWSTORAGE = 9
private val PERMISSION_SHOWSTORAGE = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

fun UserInfoActivity.showCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWCAMERA)) {
        showCamera()
    } else {
        // The rationale is shown only when the system says the user denied before without choosing
        // "don't ask again".
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCAMERA)) {
            showRationaleForCamera(UserInfoActivityShowCameraPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
        }
    }
}

fun UserInfoActivity.showStorageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWSTORAGE)) {
        showStorage()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE)
    }
}

fun UserInfoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCamera()
            } else {
                // After a denial, a false rationale check means the user chose "don't ask again",
                // so that handler is used instead of plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCAMERA)) {
                    onCameraNeverAskAgain()
                } else {
                    onCameraDenied()
                }
            }
        }
        REQUEST_SHOWSTORAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showStorage()
            } else {
                onStorageDenied()
            }
        }
        else -> {
        }
    }
}

/**
 * Holds the activity weakly so a pending rationale does not keep a finished screen alive. proceed
 * and cancel do nothing once it is gone.
 */
private class UserInfoActivityShowCameraPermissionRequest(target: UserInfoActivity) : PermissionRequest {
    private val weakTarget: WeakReference<UserInfoActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onCameraDenied()
    }

}
