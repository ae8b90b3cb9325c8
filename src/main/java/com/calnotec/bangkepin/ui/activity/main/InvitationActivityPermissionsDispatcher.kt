package com.calnotec.bangkepin.ui.activity.main

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * This request code matches permission results with the storage request.
 */
private const val REQUEST_SHOWSTORAGE = 0x3

private val PERMISSION_SHOWSTORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun InvitationActivity.showStorageWithPermissionCheck() {
    // When access is already granted, the save runs at once without a prompt.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWSTORAGE)) {
        showStorage()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWSTORAGE,
            REQUEST_SHOWSTORAGE
        )
    }
}

/**
 * Only results that carry the storage request code are handled; a grant runs the save, and
 * anything else shows the denial message.
 */
fun InvitationActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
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
