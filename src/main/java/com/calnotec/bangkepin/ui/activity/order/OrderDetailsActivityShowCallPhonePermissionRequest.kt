/*
 * Lets the rationale UI resume or abandon the CALL_PHONE request for OrderDetailsActivity: proceed
 * asks again with the same request code, and cancel reports a denial. The activity is held weakly,
 * so both calls do nothing once it has been collected.
 */
package com.calnotec.bangkepin.ui.activity.order

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class OrderDetailsActivityShowCallPhonePermissionRequest(target: OrderDetailsActivity) : PermissionRequest {
    private val weakTarget: WeakReference<OrderDetailsActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onCallPhoneDenied()
    }
}
