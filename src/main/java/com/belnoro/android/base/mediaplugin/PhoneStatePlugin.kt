/*
 * Asks for the notification permission on Android 13 and later and then resumes playback of the
 * current media. One shared instance, created eagerly in the companion object, holds the dialog
 * fragments so that the dialog shown before the system request can be dismissed once an answer
 * arrives. The flow runs from requestPostNotification, which shows the explanation dialog through
 * getPermissionDialog, to actionAfterPermission.
 */
package com.belnoro.android.base.mediaplugin

import android.Manifest
import android.os.Build
import android.text.TextUtils
import com.belnoro.android.base.dialog.PermissionDialog
import com.belnoro.android.base.dialog.PermissionDialogFragment
import com.belnoro.android.base.listener.SimplePermissionListener
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.permission.PermissionsUtil
import com.belnoro.media.MediaManager

class PhoneStatePlugin private constructor() {
    /**
     * True when no value is stored under this preference key.
     */
    private var firstClickRequest = TextUtils.isEmpty(SPUtil.readString("hasClickPhoneStateRequest"))

    private var notificationFragment: PermissionDialogFragment? = null
    private var deviceFragment: PermissionDialogFragment? = null

    private fun requestPostNotification() {
        // API 33 made POST_NOTIFICATIONS a runtime permission, so older devices skip the request
        // and resume straight away.
        if (Build.VERSION.SDK_INT >= 33) {
            notificationFragment = getPermissionDialog(PermissionDialog.AJPermissionType.AJNotificationPermission)
            PermissionsUtil.requestPermission(AppManager.getInstance().getCurrentActivity(), object : SimplePermissionListener() {
                // All three outcomes run the same continuation whenever the reported permissions
                // include POST_NOTIFICATIONS.
                override fun permissionGranted(permission: Array<out String>) {
                    if (permission.toList().contains(Manifest.permission.POST_NOTIFICATIONS)) {
                        actionAfterPermission()
                    }
                }

                override fun permissionDenied(permission: Array<out String>) {
                    if (permission.toList().contains(Manifest.permission.POST_NOTIFICATIONS)) {
                        actionAfterPermission()
                    }
                }

                override fun permissionNotHint(permission: Array<out String>) {
                    if (permission.toList().contains(Manifest.permission.POST_NOTIFICATIONS)) {
                        actionAfterPermission()
                    }
                }
            }, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            actionAfterPermission()
        }
    }

    private fun actionAfterPermission() {
        notificationFragment?.dismissAllowingStateLoss()
        // Without a media context there is nothing to resume, so the method stops after closing
        // the dialog.
        val currentMediaContext = MediaManager.sharedInstance().getMediaContext() ?: return
        MediaManager.sharedInstance().play(currentMediaContext.mediaAgent)
    }


    private fun getPermissionDialog(type: PermissionDialog.AJPermissionType): PermissionDialogFragment = PermissionDialogFragment.newInstance(
        type
    ) { dialog ->
        if (type == PermissionDialog.AJPermissionType.AJDevicePermission) {
            deviceFragment = dialog
        } else if (type == PermissionDialog.AJPermissionType.AJNotificationPermission) {
            notificationFragment = dialog
        }
    }.apply { showAllowingStateLoss(AppManager.getInstance().getCurrentActivity()) }


    companion object {
        private val mInstance = PhoneStatePlugin()
        fun sharedInstance(): PhoneStatePlugin {
            return mInstance
        }
    }
}
