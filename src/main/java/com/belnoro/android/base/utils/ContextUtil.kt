/*
 * Small static checks on a Context. One reports whether it leads to an Activity that is not
 * destroyed. One reports whether its class is one of two fixed Activity names. One reports whether
 * a service with a given class name appears among the running services.
 */
package com.belnoro.android.base.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper

object ContextUtil {

    /**
     * context  是否是存活的
     */
    @JvmStatic
    fun isContextAlive(context: Context?):Boolean{
        if (context==null) return false
        // Only an Activity, or a wrapper around one, can count as alive. Other contexts, such as
        // the Application, return false.
        if (context is Activity){
            return !context.isDestroyed
        }
        // Wrappers are unwrapped recursively until an Activity or a non-wrapper context is
        // reached.
        if (context is ContextWrapper) return isContextAlive(context.baseContext)
        return false
    }


    @JvmStatic
    fun isHonorActivity(context: Context?): Boolean {
        // The class name comparison ignores case. A null context gives a null name, and equals on
        // a null name returns false.
        return context?.javaClass.let {
            it?.name.equals("org.velbevik.feature.rongyao.main.MainActivity", true)
                    ||
                    it?.name.equals("org.velbevik.feature.rongyao.player.FullPlayerActivity", true)
        }
    }

    @JvmStatic
    fun isWorked(context: Context?, className: String): Boolean {
        // A null context counts as running.
        if(null == context){
            return true
        }
        val myManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only up to 30 running services are searched.
        val runningService: List<ActivityManager.RunningServiceInfo> = myManager.getRunningServices(30)
        for (i in runningService.indices) {
            if (runningService[i].service.className == className) {
                return true
            }
        }
        return false
    }

}
