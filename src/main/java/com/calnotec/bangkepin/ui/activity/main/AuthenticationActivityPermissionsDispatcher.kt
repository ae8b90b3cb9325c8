/*
 * Gates the camera and storage actions of AuthenticationActivity behind runtime permissions. Each
 * `...WithPermissionCheck` entry point runs the action at once when the permission is already
 * held, and otherwise asks the system. The system's answer must be forwarded into
 * `onRequestPermissionsResult`, where the request code picks which action to run or which denial
 * callback to call. The camera path has an extra rationale step: the rationale UI gets a
 * `PermissionRequest` whose `proceed` or `cancel` continues the flow.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.Manifest
import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

/**
 * Request code that sends camera results to the first branch of `onRequestPermissionsResult`;
 * storage uses 1, so the two values must stay distinct.
 */
private const val REQUEST_SHOWCAMERA = 0

private val PERMISSION_SHOWCAMERA = arrayOf(Manifest.permission.CAMERA)

/**
 * If the system asks for a rationale, control goes to `showRationaleForCamera`, and nothing
 * further happens until the request object's `proceed` or `cancel` is called; otherwise the system
 * dialog is shown and its outcome returns with code 0.
 */
fun AuthenticationActivity.showCameraWithPermissionCheck() {
    if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWCAMERA)) {
        showCamera()
    } else {
        if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(
                this,
                *PERMISSION_SHOWCAMERA
            )
        ) {
            showRationaleForCamera(AuthenticationActivityShowCameraPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
        }
    }
}

private const val REQUEST_SHOWSTORAGE = 1

private val PERMISSION_SHOWSTORAGE =
    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Unlike the camera path, there is no rationale step: a missing permission goes straight to the
 * system request.
 */
fun AuthenticationActivity.showStorageWithPermissionCheck() {
    if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWSTORAGE)) {
        showStorage()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE)
    }
}

/**
 * Request codes other than 0 and 1 match no branch and are ignored.
 */
fun AuthenticationActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_SHOWCAMERA -> {
            if (permissions.dispatcher.PermissionUtils.verifyPermissions(*grantResults)) {
                showCamera()
            } else {
                // After a refusal, a false rationale flag is treated as "do not ask again", so
                // `onCameraNeverAskAgain` runs instead of `onCameraDenied`.
                if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *PERMISSION_SHOWCAMERA
                    )
                ) {
                    onCameraNeverAskAgain()
                } else {
                    onCameraDenied()
                }
            }
        }
        REQUEST_SHOWSTORAGE -> {
            if (permissions.dispatcher.PermissionUtils.verifyPermissions(*grantResults)) {
                showStorage()
            } else {
                onStorageDenied()
            }
        }
    }
}

private class AuthenticationActivityShowCameraPermissionRequest(target: AuthenticationActivity) :
    PermissionRequest {

    /**
     * A weak reference keeps a pending rationale from holding a closed activity in memory; once it
     * is collected, `proceed` and `cancel` do nothing.
     */
    private val weakTarget: WeakReference<AuthenticationActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onCameraDenied()
    }
}
