/*
 * Carries out the CALL_PHONE request for SettingActivity: it checks the grant, shows the rationale
 * or asks the system, and routes the system's answer to the activity's annotated handlers.
 */
package com.calnotec.bangkepin.ui.activity.main

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Request code that onRequestPermissionsResult matches to tell this request's answer apart from
 * other requests.
 */
internal const val REQUEST_SHOWCALLPHONE = 7

internal val PERMISSION_SHOWCALLPHONE = arrayOf( "android.permission.CALL_PHONE" )

/**
 * If the grant is already held, this dials at once. Otherwise it hands a request object to
 * showRationaleForCallPhone when the system says a rationale is due, and prompts directly when it
 * is not.
 */
fun SettingActivity.showCallPhoneWithPermissionCheck() { if(PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWCALLPHONE)) { showCallPhone() } else { if(PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALLPHONE)) { showRationaleForCallPhone(SettingActivityShowCallPhonePermissionRequest(this)) } else { ActivityCompat.requestPermissions(this, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)	} } }

/**
 * A full grant dials. A refusal counts as never-ask-again when the system no longer wants a
 * rationale, and as a plain denial otherwise; other request codes are ignored.
 */
fun SettingActivity.onRequestPermissionsResult(requestCode:Int, grantResults: IntArray) { when (requestCode) { REQUEST_SHOWCALLPHONE -> { if (PermissionUtils.verifyPermissions(*grantResults)) { showCallPhone() } else { if(!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALLPHONE)) { onCallPhoneNeverAskAgain() } else { onCallPhoneDenied() } } } } }
