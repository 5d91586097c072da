package org.velbevik.test

import androidx.fragment.app.Fragment
import com.belnoro.AnalysysAgent
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.analyse.extension.getReferPageInfo
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.LogUtils
import org.json.JSONObject

/**
 * 统计把埋点属性写入 JSONObject 的耗时
 */
internal object TestFragmentTestImageClosure : () -> Unit {

    override fun invoke() {
        val topFragment: Fragment? =
            NavigationStack.getInstance(AppManager.getInstance().currentActivity)
                .currentNavigationInfo.fragment
        if (topFragment != null) {
            // Timing starts before the properties are gathered, so the logged duration covers
            // fetching them as well as writing the JSON.
            val currentTimeMillis = System.currentTimeMillis()
            LogUtils.e("jsonObject111 = $currentTimeMillis")
            JSONObject()
            val jsonObject = JSONObject()
            val hashMap: HashMap<String, Any?> = HashMap<String, Any?>()
            // Later putAll calls overwrite duplicate keys: refer page info wins over preset
            // properties, and preset properties win over super properties.
            hashMap.putAll(AnalysysAgent.getSuperProperties(AppManager.getInstance().currentActivity))
            hashMap.putAll(AnalysysAgent.getPresetProperties(AppManager.getInstance().currentActivity))
            hashMap.putAll(topFragment!!.getReferPageInfo())
            run {
                val destination = ArrayList<Any?>(hashMap.count())
                for (entry in hashMap) {
                    val text = "Key: ${entry.key}, Value: ${entry.value}"
                    // JSONObject.put returns the same object, so the list holds one reference to
                    // it per entry.
                    destination.add(jsonObject.put(entry.key, entry.value))
                }
                destination
            }
            // The second log holds elapsed milliseconds, not a timestamp.
            LogUtils.e("jsonObject222 = " + (System.currentTimeMillis() - currentTimeMillis))
        }
    }
    
}
