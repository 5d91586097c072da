/*
 * Reports car-screen analytics for one media-service session. newInstance registers three super
 * properties, records startTime, reports screen_on and attaches the media service. handleDestroy
 * reports screen_off with the elapsed seconds and unregisters from EventBus. Both screen events
 * start from the fixed page info built by getDefaultPageInfo. screen_on also adds first-day and
 * first-time flags, which come from a date kept in SPUtil.
 */
package com.belnoro.android.feature.hicar.presenter

import android.text.TextUtils
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.hicar.HiCarMediaService
import org.greenrobot.eventbus.EventBus

class HonorPresenter : HiCarPresenter() {

    companion object {

        @JvmStatic
        fun newInstance(mediaService: HiCarMediaService): HonorPresenter {
            val presenter = HonorPresenter()
            AnalyseManager.registerSuperPropertiesIfNotRegister(
                "screen",
                hashMapOf("screen" to "car")
            )
            AnalyseManager.registerSuperPropertiesIfNotRegister(
                "screen_name",
                hashMapOf("screen_name" to "honor_car")
            )
            AnalyseManager.registerSuperPropertiesIfNotRegister(
                "device_type",
                hashMapOf("device_type" to "car")
            )
            //埋点
            presenter.startTime = System.currentTimeMillis()
            val pageName = AppManager.getInstance().carLifePageName
            presenter.screenOn(pageName)
            presenter.mediaService = mediaService
            return presenter
        }
    }

    override fun handleDestroy() {
        val params = HashMap<String, Any>()
        // Integer division gives whole seconds, so 90500 ms reports 90.
        params["\$duration"] = (System.currentTimeMillis() - startTime) / 1000
        val pageName = AppManager.getInstance().carLifePageName
        screenOff(pageName, params)
        EventBus.getDefault().unregister(this)
        // Only screen_name is unregistered; the screen and device_type super properties registered
        // in newInstance stay registered.
        AnalyseManager.unRegisterSuperProperty("screen_name")
    }

    /**
     * Returns a new map on each call, so callers can add keys without affecting later events;
     * is_back_page is always false here.
     */
    override fun getDefaultPageInfo(pageName: String): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["\$url"] = pageName
        params["screen"] = "car"
        params["screen_name"] = "honor_car"
        params["device_type"] = "car"
        params["page_level"] = getPageLevel(pageName)
        params["is_back_page"] = false
        return params
    }

    override fun screenOff(pageName: String, extraParam: HashMap<String, Any>) {
        val map = getDefaultPageInfo(pageName)
        // putAll runs after the defaults, so an extra key with the same name as a default replaces
        // it.
        map.putAll(extraParam)
        AnalyseManager.track("screen_off", map)
    }

    override fun screenOn(pageName: String, extraParam: HashMap<String, Any>) {
        val params = getDefaultPageInfo(pageName)
        params.putAll(extraParam)
        val now = TimeUtils.now("yyyy-MM-dd")
        // Must be read before the write below stores today's date when none is stored; both build
        // the same key "car$is_first_dayhonor_car".
        val last = SPUtil.readString("car\$is_first_day" + "honor_car")
        // True when no date was stored or the stored date equals today; $is_first_time is true
        // only when no date was stored.
        params["\$is_first_day"] = TextUtils.isEmpty(last) || now == last
        params["\$is_first_time"] = TextUtils.isEmpty(last)
        AnalyseManager.track("screen_on", params)
        if (TextUtils.isEmpty(last)) {
            // The date is written only once, so it stays the day of the first screen_on. On that
            // day later calls report first_day true and first_time false; on any later day both
            // flags are false.
            SPUtil.write("car\$is_first_day${"honor_car"}", TimeUtils.now("yyyy-MM-dd"))
        }
    }


}
