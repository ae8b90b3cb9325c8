/*
 * Lets the activity's camera rationale either resume or drop the permission request. It holds the
 * activity only weakly, so a pending rationale does not keep a finished activity alive.
 */
package com.calnotec.bangkepin.ui.activity.order

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class OrderRefundActivityShowCameraPermissionRequest(target: OrderRefundActivity) :
        PermissionRequest {
    private val weakTarget: WeakReference<OrderRefundActivity> = WeakReference(target)

    override fun proceed() {
        // If the activity has already been collected, proceed and cancel do nothing.
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onCameraDenied()
    }
}
