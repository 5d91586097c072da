/*
 * On a JPush wake callback, reports a $startup analytics event with app_platform set to h5, after
 * initialising analytics if needed. It skips this on first install, and the logic matches
 * AjmdJScenariosReceiver.onScenarios.
 */
package org.velbevik.jpush

import android.content.Context
import cn.jpush.android.service.WakedResultReceiver
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.analyse.AnalyseManager

/**
 * 被唤醒后上报一次启动事件
 */
class AjmdWakedResultReceiver : WakedResultReceiver() {
    override fun onWake(context: Context, resultCode: Int) {
        super.onWake(context, resultCode)
        if (AppManager.getInstance().isFirstInstall()) {
            return
        }/*初始化埋点*/
        if (!AnalyseManager.isInit) {
            AnalyseManager.init(context, AppConfig.get().isAutoTrackClick())
        }
        /*app被拉活*/
        val map = HashMap<String, Any>()
        map["app_platform"] = "h5"
        AnalyseManager.track("\$startup", map)
    }
}
