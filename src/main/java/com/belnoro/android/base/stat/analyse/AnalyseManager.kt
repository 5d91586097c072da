/*
 * Wraps the AnalysysAgent SDK as one shared tracker. init picks the debug mode, registers global
 * event properties, and passes a config and upload address to the SDK before it creates the
 * StatModel. Global properties come from the device uuid, app version, login state and current
 * location, and the register and profile helpers can add or remove them later. Plain events go
 * straight to the SDK, while the share and play reports build flat parameter maps for StatModel.
 * Those two reports do nothing until init has run, because statModel stays null before then.
 */
package com.belnoro.android.base.stat.analyse

import android.content.Context
import android.text.TextUtils

import com.belnoro.AnalysysAgent
import com.belnoro.AnalysysConfig
import com.belnoro.EncryptEnum
import com.belnoro.android.base.location.LocationBean
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.StatModel
import com.belnoro.android.base.stat.analyse.test.TrackEventObserver
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils

import java.util.Locale

/**
 * 统计工具
 */
object AnalyseManager {
    /**
     * Null until init runs, and the share and play reports reach it through ?. so they are dropped
     * before then.
     */
    var statModel: StatModel?=null
    /**
     * Set only at the end of init and never reset here.
     */
    var isInit = false

    /**
     * Test or UAT builds also start TrackEventObserver and use debug mode 2, while other builds
     * use 0. isAutoTrackClick is the only config switch a caller controls, and every other switch
     * is fixed here.
     */
    fun init(context: Context?, isAutoTrackClick: Boolean = false) {
        if (AppManager.getInstance().isTestOrUat) {
            TrackEventObserver.getInstance().init()
            AnalysysAgent.setDebugMode(context, 2)
        } else {
            AnalysysAgent.setDebugMode(context, 0)
        }
        initSuperProperties(context)
        val config = AnalysysConfig()
        // APP key，测试环境与正式环境分开
        config.appKey =
            (if (AppManager.getInstance().isTestOrUat) "YOUR_TEST_APP_KEY" else "YOUR_RELEASE_APP_KEY")
        // 渠道信息，一般为应用分发渠道，例如应用宝、AppStore 等。
        config.channel = StringUtils.getStringData(AppManager.getInstance().mChannel)
        config.autoProfile = true
        // App 安装自动采集功能开关: true 采集；false 不采集
        config.autoInstallation = true
        // 数据采集加密类型
        config.encryptType = EncryptEnum.AES_CBC
        // 设置是否开启热图点击图的绘制
        config.setAutoHeatMap(false)
        // App 页面浏览（Activity 浏览）自动采集功能开关: true 采集；false 不采集
        config.setAutoTrackPageView(true)
        // Fragment 页面浏览自动采集功能开关: true 采集；false 不采集
        config.setAutoTrackFragmentPageView(true)
        // App 控件点击自动采集功能开关: true 采集；false 不采集
        config.setAutoTrackClick(isAutoTrackClick)
        // 初始化 SDK
        AnalysysAgent.init(context, config)
        // Test or UAT builds upload to a different address than release builds, matching the split
        // app key above.
        AnalysysAgent.setUploadURL(
            context,
            if (AppManager.getInstance().isTestOrUat) "http://track.example" else "https://track.example"
        )
        // StatModel is created only after the SDK is set up, and isInit turns true last.
        statModel = StatModel()
        isInit = true
    }

    /**
     * 注册全局通用事件属性
     */
    fun registerSuperProperties(property: Map<String?, Any?>?) {
        AnalysysAgent.registerSuperProperties(AppManager.getInstance().getApplication(), property)
    }

    /**
     * Only key is looked up, and when it is absent the whole map is registered, so other keys in
     * the map may overwrite values that already exist.
     */
    fun registerSuperPropertiesIfNotRegister(key: String?, property: Map<String?, Any?>?) {
        val superProperty = AnalysysAgent.getSuperProperty(AppManager.getInstance().getApplication(), key)
        if (superProperty == null) {
            AnalysysAgent.registerSuperProperties(AppManager.getInstance().getApplication(), property)
        }
    }

    /**
     * Looks the property up first and unregisters it only when it is present.
     */
    fun unRegisterSuperProperty(superPropertyName: String?) {
        val superProperty =
            AnalysysAgent.getSuperProperty(AppManager.getInstance().getApplication(), superPropertyName)
        if (superProperty != null) {
            AnalysysAgent.unRegisterSuperProperty(AppManager.getInstance().getApplication(), superPropertyName)
        }
    }

    /**
     * 修改用户属性
     */
    fun profileSet(property: Map<String?, Any?>?) {
        AnalysysAgent.profileSet(AppManager.getInstance().getApplication(), property)
    }

    fun profileUnset(propertyName: String?) {
        AnalysysAgent.profileUnset(AppManager.getInstance().getApplication(), propertyName)
    }

    /**
     * 初始化全部事件属性
     */
    private fun initSuperProperties(context: Context?) {
        // With an empty uuid the user is not identified and $device_id is not registered.
        if (!TextUtils.isEmpty(AppManager.getInstance().uuid)) {
            // 给访客用户设置唯一标识
            val user_id = String.format(Locale.CHINA, "app_%s", AppManager.getInstance().uuid)
            AnalysysAgent.identify(context, user_id)
            // 注册通用属性 用户唯一标识
            AnalysysAgent.registerSuperProperty(
                context,
                "\$device_id",
                AppManager.getInstance().uuid
            )
        }
        // app版本
        AnalysysAgent.registerSuperProperty(
            context,
            "app_version_code",
            AppManager.getInstance().versionCode
        )
        // 平台来源
        AnalysysAgent.registerSuperProperty(context, "app_platform", "android")
        //项目类型
        AnalysysAgent.registerSuperProperty(context, "app_name", "FM")


        // 2.登录后设置
        if (UserCenter.getInstance().isLogin) {
            val user = UserCenter.getInstance().user
            // VIP_type is VIP for users with VIP rights and an empty string otherwise.
            val userInfo = hashMapOf<String?, Any?>(
                "nick" to user.nick,
                "user_id" to user.userId,
                "VIP_type" to if (user.isVipRight) "VIP" else ""
            )
            AnalysysAgent.registerSuperProperties(AppManager.getInstance().getApplication(), userInfo)
        } else {
            // When no one is logged in these three keys are removed, so an earlier user's
            // properties are not sent.
            AnalysysAgent.unRegisterSuperProperty(context, "nick")
            AnalysysAgent.unRegisterSuperProperty(context, "user_id")
            AnalysysAgent.unRegisterSuperProperty(context, "VIP_type")
        }

        // 3.多客户端标识，手机端为 phone
        registerSuperPropertiesIfNotRegister("\$scene", hashMapOf<String?, Any?>("\$scene" to "phone"))

        // Like $scene above, these markers are registered only when missing, so values already set
        // elsewhere are kept.
        registerSuperPropertiesIfNotRegister("screen", hashMapOf<String?, Any?>("screen" to "phone"))

        registerSuperPropertiesIfNotRegister("device_type", hashMapOf<String?, Any?>("device_type" to "phone"))

        registerSuperPropertiesIfNotRegister(
            "\$url",
            hashMapOf<String?, Any?>("\$url" to "org.velbevik.main.ui.HomeFragment")
        )

        //4.用户地理信息
        // 定位
        val location = LocationInfoManager.getInstance().realLocation
        registerLocation(location)
    }

    /**
     * Null or empty locations are ignored. A blank country falls back to China, while province and
     * city are copied as they are, even when null.
     */
    fun registerLocation(temp: LocationBean?) {
        if (temp == null || temp.isEmpty()) {
            return
        }

        val location = HashMap<String?, Any?>()
        if (TextUtils.isEmpty(temp.country)) {
            location["\$country"] = "中国"
        } else {
            location["\$country"] = temp.country
        }
        location["\$province"] = temp.province
        location["\$city"] = temp.city
        registerSuperProperties(location)
    }

    /**
     * Passes the event straight to the SDK with the given context.
     */
    fun track(context: Context?, eventName: String?, param: Map<String, Any>?) {
        AnalysysAgent.track(context, eventName, param)
    }

    /**
     * Uses the current activity from AppManager as the context.
     */
    fun track(eventName: String?, param: Map<String, Any>?) {
        AnalysysAgent.track(AppManager.getInstance().getCurrentActivity(), eventName, param)
    }

    /**
     * 上报用户分享
     */
    fun trackStatShare(extra: HashMap<String, Any>) {
        // 用户分享
        val params = HashMap<String, Any>()
        // user_id is added only for logged-in users.
        if (UserCenter.getInstance().isLogin) {
            params["user_id"] = UserCenter.getInstance().user.userId
        }
        params["act"] = "user_share"

        // For example, content_type bocai with is_live true is reported as type bocai_live, and
        // program becomes program_live. Any other type, or an is_live that is missing or not a
        // Boolean, keeps the content_type value.
        val type = StringUtils.getStringData(extra["content_type"])
        params["type"] = type

        if (extra["is_live"] is Boolean) {
            val is_live = extra["is_live"] as Boolean
            if (is_live) {
                if (type == "bocai") {
                    params["type"] = "bocai_live"
                }
                if (type == "program") {
                    params["type"] = "program_live"
                }
            }
        }
        // Time is in whole seconds.
        params["time"] = System.currentTimeMillis() / 1000

        // Missing ids fall back to 0, and brand_id is read from the owner_id entry.
        params["phid"] = StringUtils.getStringData(extra["phid"], "0")
        params["brand_id"] = StringUtils.getStringData(extra["owner_id"], "0")
        val topicId = extra["topic_id"]
        params["topic_id"] = StringUtils.getStringData(topicId, "0")
        // Dropped when init has not run.
        statModel?.pushStatNew(params)
    }

    fun trackStatPlay(extra: HashMap<String, Any>) {
        // 用户播放
        val params = HashMap<String, Any>()
        if (UserCenter.getInstance().isLogin) {
            params["user_id"] = UserCenter.getInstance().user.userId
        }
        params["act"] = "play_time"

        val play_list_type = extra["play_list_type"]
        // album_id is added only when the play list type is album.
        if (StringUtils.getStringData(play_list_type).equals("album")) {
            params["album_id"] = StringUtils.getStringData(extra["play_list_id"])
        }
        val audio_type = StringUtils.getStringData(extra["audio_type"])
        params["type"] = audio_type


        val mNowTime = System.currentTimeMillis() / 1000

        // start is the current second minus the played duration. If played_duration converts to 30
        // and now is 1000, start is 970 while end and time are 1000.
        val playTime = NumberUtil.stod(StringUtils.getStringData(extra["played_duration"]))
        val mPlaySecond = playTime

        params["start"] = (mNowTime - mPlaySecond).toInt()
        params["end"] = mNowTime

        params["time"] = mNowTime

        val phid = StringUtils.getStringData(extra["phid"], "0")
        params["phid"] = phid
        params["brand_id"] = StringUtils.getStringData(extra["owner_id"], "0")

        // Dropped when init has not run, as with the share report.
        statModel?.pushStatNew(params)
    }

}
