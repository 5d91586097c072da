/*
 * Gets the current process name and treats the process as the main one when that name equals the
 * package name. Android P and later use the platform API, and earlier versions call ActivityThread
 * through reflection.
 */
package com.belnoro.android.base.utils

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import kotlin.jvm.JvmStatic

object SystemUtil {
    @JvmStatic
    fun isMainProcess(app: Application): Boolean { return app.packageName == getProcessName(app) }
    fun getProcessName(app: Application): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        } else {
            try {
                @SuppressLint("PrivateApi")
                val p = Class.forName("android.app.ActivityThread").getDeclaredMethod(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) "currentProcessName" else "currentPackageName").invoke(null)
                return p as String
            } catch (e: Exception) {
                // This fallback makes isMainProcess return true whatever process is running.
                return app.packageName
            }
        }
    }
}
