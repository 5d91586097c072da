/*
 * Answers HiCar operation callbacks by starting and stopping HiCarMediaService and returning a
 * result bundle. callMediaStart registers this object on EventBus and then goes through
 * startHiCar. On first install, startHiCar returns result 100 without starting anything. Otherwise
 * it records analytics properties and starts the service with result 0. callMediaRestart takes the
 * same path without registering. callMediaDestroy unregisters and stops the service. While
 * registered, app events of types 36 and 31 are forwarded to HiCar as event 301000 with errorCode
 * -1 or 0.
 */
package com.belnoro.android.feature.hicar

import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf

import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.video.utils.L
import com.huawei.hicarsdk.controller.AbstractCarOperationService
import com.huawei.hicarsdk.event.EventMgr
import com.huawei.hicarsdk.exception.RemoteServiceNotRunning

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HiCarMediaOperateMgr : AbstractCarOperationService() {

    companion object {
        private const val TAG = "MediaOperateMgr"
    }

    override fun callMediaDestroy(bundle: Bundle?): Bundle {
        L.d("$TAG:callMediaDestroy:$bundle")
        // Stops delivery of MyEventBean events before the service is stopped.
        EventBus.getDefault().unregister(this)
        return stopMedia(bundle)
    }

    override fun callMediaRestart(bundle: Bundle?): Bundle {
        L.d("$TAG:callMediaRestart:$bundle")
        return startHiCar(bundle)
    }

    override fun callMediaStart(bundle: Bundle?): Bundle {
        L.d("$TAG:callMediaStart:$bundle")
        // EventBus throws if an object registers twice, so repeated starts check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return startHiCar(bundle)
    }

    override fun hiCarStarted(bundle: Bundle?) {
        L.d("$TAG:hiCarStarted:$bundle")
    }

    override fun hiCarStopped(bundle: Bundle?) {
        L.d("$TAG:hiCarStopped:$bundle")
    }

    override fun isKeepConnect(): Boolean {
        // 是否保持车控连接
        return false
    }

    override fun removeCard(cardId: Int) {
        L.d("$TAG:removeCard:$cardId")
    }

    override fun callBackApp(bundle: Bundle?) {

    }

    private fun startHiCar(bundle: Bundle?) : Bundle {
        // On first install the service is not started, and the car side gets 100 instead of 0.
        val result: Bundle = if (AppManager.getInstance().isFirstInstall) {
            val res = Bundle() // 首次安装
            res.putInt("result", 100)
            res
        } else {
            // Analytics failures are swallowed so they cannot keep the media service from
            // starting.
            try {
                // 设置车控的通用属性
                AnalyseManager.registerSuperPropertiesIfNotRegister("screen", hashMapOf(Pair("screen", "car")))
                AnalyseManager.registerSuperPropertiesIfNotRegister("screen_name", hashMapOf(Pair("screen_name", "hi_car")))
                AnalyseManager.registerSuperPropertiesIfNotRegister("device_type", hashMapOf(Pair("device_type", "car")))
                AnalyseManager.registerSuperPropertiesIfNotRegister("\$url", hashMapOf(Pair("\$url", "hi_car_recommend_page")))
            } catch (e:Exception) {

            }
            startMedia(bundle)
        }
        return result
    }

    private fun startMedia(bundle: Bundle?) : Bundle {
        // The run flag is raised before startService, and stopMedia lowers it only after
        // stopService.
        AppManager.getInstance().setHiCarServiceRun(true)
        val res = Bundle()
        res.putInt("result", 0)
        // 启动服务
        val intent = Intent(applicationContext, HiCarMediaService::class.java)
        application.startService(intent)
        return res
    }

    private fun stopMedia(bundle: Bundle?) : Bundle {
        val res = Bundle()
        val intent = Intent(applicationContext, HiCarMediaService::class.java)
        application.stopService(intent)
        AppManager.getInstance().setHiCarServiceRun(false)
        res.putInt("result", 0)
        return res
    }

    @Subscribe
    @Throws(RemoteServiceNotRunning::class)
    fun onEventMainThread(bean: MyEventBean) {
        when (bean.type) {
            36 -> {
                val bundle = bundleOf(Pair("errorCode", -1))
                EventMgr.sendEvent(this, 301000, bundle, null)
            }
            31 -> {
                val bundle = bundleOf(Pair("errorCode", 0))
                EventMgr.sendEvent(this, 301000, bundle, null)
            }
        }
    }
}
