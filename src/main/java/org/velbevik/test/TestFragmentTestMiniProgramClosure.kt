package org.velbevik.test

import android.content.Intent
import android.os.Build
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.ContextUtil
import com.belnoro.android.feature.hicar.HiCarMediaService

/**
 * 确保 HiCarMediaService 已启动，再打开车机媒体界面
 */
internal object TestFragmentTestMiniProgramClosure : () -> Unit {

    override fun invoke() {
        // The service check and start run only on Android P and above. Older versions go straight
        // to the media screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val workedValue: Boolean =
                ContextUtil.isWorked(
                    AppManager.getInstance().application.applicationContext,
                    HiCarMediaService::class.java.name
                )
            // The service is started only when ContextUtil reports it is not already running.
            if (!workedValue) {
                AppManager.getInstance().application.applicationContext.startService(
                    Intent(
                        AppManager.getInstance().application.applicationContext,
                        HiCarMediaService::class.java
                    )
                )
            }
        }
        // This launches from the current activity rather than the application context.
        AppManager.getInstance().currentActivity.startActivity(Intent("honor.auto.intent.action.MEDIA").apply {
            addCategory("honor.auto.intent.category.MEDIA")
        });
    }

}
