/*
 * Handles JPush scenario callbacks. Fence info is only logged. onScenarios queries the fence of
 * the received scenario and then, unless this is the app's first install, makes sure analytics is
 * initialised and records a $startup event with app_platform set to h5. The same startup reporting
 * is repeated in AjmdWakedResultReceiver.onWake.
 */
package org.velbevik.jpush

import android.content.Context
import android.util.Log
import cn.jpush.android.scenarios.api.JScenarios
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.analyse.AnalyseManager

class AjmdJScenariosReceiver : JScenarios.JCallBack() {


    val TAG = "AjmdJScenariosReceiver"

    /*回调: code  标识 返回码 fenceId 推送内容中的fenceId; fenceName 推送内容中的fenceName; info 地址 */
    override fun onFenceIdInfo(context: Context?, code: Int, fenceId: String?, fenceName: String?, info: JScenarios.JCallBack.FenceIdInfo?) {
        Log.e(TAG, " JScenarios NoticeFence onFenceIdInfo: $code  $fenceId  $fenceName $info")
    }

    override fun onScenarios(context: Context?, scenarios: JScenarios.JCallBack.Scenarios?, code: Int, message: String?) {
        Log.e(TAG, "JScenarios NoticeFence onScenarios: code = $code, scenarios = $scenarios, message = $message")
        // Runs before the first-install check, so the query happens even on first install; a null
        // scenarios passes a null fence id.
        JScenarios.query(context, scenarios?.fenceId)
        if (AppManager.getInstance().isFirstInstall()) {
            return
        }
        /*初始化埋点*/
        if (!AnalyseManager.isInit) {
            // Analytics is initialised lazily here, with the app config's auto-track-click flag,
            // so that the track call below has an initialised manager.
            AnalyseManager.init(context, AppConfig.get().isAutoTrackClick())
        }
        /*app被拉活*/
        val map = HashMap<String, Any>()
        map["app_platform"] = "h5"
        AnalyseManager.track("\$startup", map)
    }
}
