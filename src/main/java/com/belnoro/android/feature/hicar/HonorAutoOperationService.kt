/*
 * Starts HiCarMediaService when a car connection is reported and stops it on disconnect, and only
 * on Android 9 (API 28) and later. Each callback first asks ContextUtil.isWorked about the service
 * class name. A repeated connect while the service is running, or a disconnect while it is not,
 * returns without touching the service or the AppManager flag.
 */
package com.belnoro.android.feature.hicar

import android.content.Intent
import android.os.Build
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.ContextUtil
import com.hihonor.mcs.connect.baseservice.AbstractAutoOperationService

/**
 * 荣耀车机连接时启动HiCarMediaService，断开时停止
 */
class HonorAutoOperationService : AbstractAutoOperationService() {
    override fun onAutoConnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ContextUtil.isWorked(applicationContext, HiCarMediaService::class.java.name)) {
                return
            }
            AppManager.getInstance().isCarLifeConnect = true
            application.startService(
                Intent(
                    applicationContext,
                    HiCarMediaService::class.java
                )
            )
        }
    }

    override fun onAutoDisConnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!ContextUtil.isWorked(applicationContext, HiCarMediaService::class.java.name)) {
                return
            }
            application.stopService(
                Intent(
                    applicationContext,
                    HiCarMediaService::class.java
                )
            )
            // The flag is cleared after stopService, mirroring connect, where it is set before
            // startService.
            AppManager.getInstance().isCarLifeConnect = false
        }
    }
}
