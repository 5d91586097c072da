/*
 * Controls the system bars and status bar icon contrast of an Activity's window, and detects
 * display notches. The show and hide methods overwrite the decor view's systemUiVisibility flags
 * and toggle the window's FLAG_FULLSCREEN. hasNotchInScreen checks the platform display cutout on
 * Android P and later, then falls back to a vendor-specific check chosen by Build.MANUFACTURER.
 * Each vendor check uses reflection or a system feature query. The reflection checks return false
 * when the call fails. changeStatusBarContrastStyle changes only the light status bar bit and
 * keeps the other flags.
 */
package com.belnoro.android.base.utils

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Method
import kotlin.jvm.JvmStatic

object ScreenUtil {

    @JvmStatic
    fun showSystemNavigationBar(activity: Activity) {
        val window = activity.window
        // Assigning SYSTEM_UI_FLAG_VISIBLE replaces the whole flag value, which clears the hide
        // and immersive flags set by hideSystemNavigationBar; below API 12 neither branch runs.
        if (Build.VERSION.SDK_INT in 12..18) {
            val uiFlags = View.SYSTEM_UI_FLAG_VISIBLE
            window.decorView.systemUiVisibility = uiFlags
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val uiFlags = View.SYSTEM_UI_FLAG_VISIBLE
            window.decorView.systemUiVisibility = uiFlags
        }
        // Undoes the FLAG_FULLSCREEN set by hideSystemNavigationBar, so the status bar can show
        // again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun hideSystemNavigationBar(activity: Activity) {
        val window = activity.window
        val uiFlags: Int
        // On API 12 to 18 only the hide navigation flag is set; the immersive flags below need
        // KitKat or later.
        if (Build.VERSION.SDK_INT in 12..18) { // lower api
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            val view = window.decorView
            // With IMMERSIVE_STICKY a swipe from the edge shows the bars only for a moment before
            // they hide again; FULLSCREEN also hides the status bar.
            uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            view.systemUiVisibility = uiFlags
        }
        // Passing the same bit as value and mask sets FLAG_FULLSCREEN and leaves every other
        // window flag unchanged.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun hasNotchInScreen(activity: Activity): Boolean {
        var ret = false
        // 刘海屏手机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Any non-empty list of cutout rectangles counts as a notch and returns at once; null
            // insets, such as before the view is attached, fall through to the vendor checks.
            activity.window.decorView.rootWindowInsets?.displayCutout?.also {
                it.boundingRects?.also {
                    if (it.size > 0) {
                        return true
                    }
                }
            }
        }
        val manufacturer = Build.MANUFACTURER
        // Without a manufacturer string no vendor check can be chosen, so the result is false.
        if (TextUtils.isEmpty(manufacturer)) return ret

        // Names are compared ignoring case; any manufacturer not listed keeps ret false.
        when {
            manufacturer.equals("HUAWEI", ignoreCase = true) -> ret = hasNotchHw(activity)
            manufacturer.equals("xiaomi", ignoreCase = true) -> ret = hasNotchXiaoMi()
            manufacturer.equals("oppo", ignoreCase = true)   -> ret = hasNotchOPPO(activity)
            manufacturer.equals("vivo", ignoreCase = true)   -> ret = hasNotchVIVO()
        }
        return ret
    }

    // Asks the vendor feature API whether the notch feature is supported
    private fun hasNotchVIVO(): Boolean {
        val ret: Boolean = try {
            val FtFeatureUtils = Class.forName("android.util.FtFeature")
            val m = FtFeatureUtils.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // The method is static, so the receiver is ignored; a missing class, missing method or
            // non-Boolean result ends in the catch and gives false.
            m.invoke(FtFeatureUtils, 0x00000020) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        return ret
    }

    private fun hasNotchOPPO(activity: Activity): Boolean {
        // A plain feature query without reflection; it is simply false on devices without the
        // feature.
        return activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    private fun hasNotchXiaoMi(): Boolean {
        var ret = false
        try {
            val cls: Class<*> = Class.forName("android.os.SystemProperties")
            val method: Method = cls.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            // The property is read as an Int with default 0, and only the value 1 counts as a
            // notch.
            ret = (method.invoke(cls, "ro.miui.notch", 0) as Int) == 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    private fun hasNotchHw(activity: Activity): Boolean {
        var ret = false
        return try {
            val cls = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val m = cls.getMethod("hasNotchInScreen")
            ret = m.invoke(cls) as Boolean
            ret
        } catch (e: Exception) {
            // ret is still false here, so a missing vendor class on other devices gives false.
            ret
        }
    }

    @JvmStatic
    fun changeStatusBarContrastStyle(window: Window?, lightIcons: Boolean) {
        val decorView = window?.decorView
        // Below M the light status bar flag does not exist, and a null window has no decor view,
        // so both cases change nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && decorView != null) {
            if (lightIcons) {
                // 设置黑底白字、黑底白icon
                decorView.systemUiVisibility = decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                // 设置白底黑字、白底黑icon
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }
}
