package org.velbevik.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * The app's Application. Its onCreate sets going, through InitManager, what the program expects
 * before the first activity; it keeps InitManager told of the activity in front and of each one
 * that ends.
 */
class MyApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Created before it is installed, so it keeps the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
        // The main process only; on a first install the private part waits for the agreement.
        InitManager.initWithApp(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                InitManager.setCurrentActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                InitManager.setCurrentActivity(activity)
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                InitManager.destroyActivity(activity)
            }
        })
    }

    override fun onTerminate() {
        super.onTerminate()
        InitManager.destroyApp()
    }
}
