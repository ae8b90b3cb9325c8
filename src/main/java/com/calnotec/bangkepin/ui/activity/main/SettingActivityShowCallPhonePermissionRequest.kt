/*
 * Lets the rationale handler resume or abandon the CALL_PHONE request at a later point.
 */
package com.calnotec.bangkepin.ui.activity.main

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

/**
 * Holds the activity weakly so a pending request does not keep it alive, and once the activity is
 * collected, proceed and cancel do nothing. proceed raises the system prompt, and cancel reports a
 * denial.
 */
internal class SettingActivityShowCallPhonePermissionRequest(target: SettingActivity) : PermissionRequest { private val weakTarget: WeakReference<SettingActivity> = WeakReference(target); override fun proceed() { val target = weakTarget.get() ?: return; ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)	}; override fun cancel() { val target = weakTarget.get() ?: return; target.onCallPhoneDenied() } }
