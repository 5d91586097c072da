/*
 * Starts and tracks the network requests behind the main screen, keeping each kind of request in
 * its own Call field so a repeat first cancels the previous one and cancelAll() can stop all
 * eleven. Most requests go through mService, set in init from AjRetrofit, while floatingAd and
 * getPrivacyState build their service through NetUtil.create. Results go to caller callbacks
 * except in the default hot radio chain, where reading defaultHotRadioId fetches an AppConfig and
 * a positive id then calls getDefaultHotRadioMediaList, which writes into the shared AppConfig.
 * indexTab remembers the last position and user id so that it can skip repeat requests.
 */
package org.velbevik.main.model

import android.text.TextUtils
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.PrivacyStateBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.common.BaseModel
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import org.velbevik.main.model.bean.CustomTab
import org.velbevik.main.model.bean.SearchPlaceBean
import org.velbevik.newliveroom.bean.LiveParams
import org.velbevik.radiostation.newRadio.bean.HomePageSearchBarBean
import org.velbevik.recommendhome.model.HomeService
import org.velbevik.recommendhome.model.bean.ActivityEnterBean
import retrofit2.Call

class MainModel : BaseModel<InitServiceImpl>() {
    /**
     * One slot per request kind; each method cancels its slot before storing the new Call, so at
     * most one call of a kind is tracked.
     */
    private var callIndexTab: Call<*>? = null
    private var callGetAppConfig: Call<*>? = null
    private var callGetSearchKeyWords: Call<*>? = null
    private var callCheckLiveStatus: Call<*>? = null
    private var callGetDefaultHotRadioId: Call<*>? = null
    private var callGetDefaultHotRadioList: Call<*>? = null
    private var callPostUserPolicy: Call<*>? = null
    private var callGetPrivacyState: Call<*>? = null
    private var getRadioAssistantCall: Call<*>? = null
    private var getHomePageInfoCall: Call<*>? = null
    private var callFloatingAd: Call<*>? = null
    /**
     * lastPosition and lastUserId are only read and written by indexTab, where they decide whether
     * a tab request is a repeat; both start empty (null and 0).
     */
    private var lastPosition: String? = null
    private var lastUserId: Long = 0


    init {
        // Every method that uses mService!! depends on this assignment and throws if it yields
        // null.
        mService = AjRetrofit.getInstance().getServiceImpl(InitServiceImpl::class.java)
    }

    //检测直播间状态
    fun checkLiveStatus(callback: AjCallback<LiveParams>?) {
        cancel(callCheckLiveStatus)
        callCheckLiveStatus = mService!!.checkLiveStatus(callback)
    }

    /**
     * 获取默认热点的列表
     *
     * @param hotRadioId 电台id
     */
    fun getDefaultHotRadioMediaList(hotRadioId: String?) {
        cancel(callGetDefaultHotRadioList)
        val map: MutableMap<String, String?> = HashMap()
        map["hot_radio_id"] = hotRadioId
        // The playlist request always asks for a fixed page of 20 topics.
        map["page_size"] = "20"

        callGetDefaultHotRadioList =
            mService!!.getDeaultHotRadioPlayList(
                map,
                object : AjCallback<ArrayList<Topic>?>() {
                    override fun onResponse(radioTopics: ArrayList<Topic>?) {
                        super.onResponse(radioTopics)
                        // 默认热点播单
                        AppConfig.get().default_hot_radio_id = hotRadioId
                        AppConfig.get().updateHiCarDefaultHotRadioPlayList(radioTopics)
                    }

                    override fun onError(code: String, msg: String) {
                        super.onError(code, msg)
                    }
                },
            )
    }

    /**
     * 请求悬浮球数据
     */
    fun floatingAd(callback: AjCallback<ActivityEnterBean?>) {
        // This slot is cancelled with a safe call rather than cancel(); on the first call the
        // field is null and nothing happens.
        callFloatingAd?.cancel()
        callFloatingAd = NetUtil.create(
                HomeService::class.java,
            ).floatingAd().submit(
            callback,
        )
    }

    val defaultHotRadioId: Unit
        get() {
            // Reading this property only starts a request; its type is Unit. The returned call is
            // stored, so the cancel here and in cancelAll() can stop it.
            cancel(callGetDefaultHotRadioId)

            callGetDefaultHotRadioId = mService!!.getDefaultHotRadioId(
                object : AjCallback<AppConfig?>() {
                    override fun onResponse(appConfig: AppConfig?) {
                        super.onResponse(appConfig)
                        if (appConfig != null) {
                            // Only an id that parses to a number above 0 continues the chain; for
                            // "0" the playlist is never requested.
                            if (NumberUtil.stringToLong(appConfig.default_hot_radio_id) > 0) {
                                // 请求默认列表播放
                                getDefaultHotRadioMediaList(appConfig.default_hot_radio_id)
                            }
                        }
                    }

                    override fun onError(code: String, msg: String) {
                        super.onError(code, msg)
                    }
                },
            )
        }

    fun postUserPolicy() {
        cancel(callPostUserPolicy)

        callPostUserPolicy =
            mService!!.postUserPolicy(
                object : AjCallback<String?>() {
                    override fun onResponse(response: String?) {
                        super.onResponse(response)
                    }

                    override fun onError(code: String, msg: String) {
                        super.onError(code, msg)
                    }
                },
            )
    }

    fun getPrivacyState(callback: AjCallback<PrivacyStateBean?>?) {
        cancel(callGetPrivacyState)
        // This service is built separately with its own host and number instead of reusing
        // mService, but the resulting Call is still stored so cancelAll() can stop it.
        val call = NetUtil.create(
            InitService::class.java,
            "api.example",
            500,
        )
            .privacyState
        callGetPrivacyState = call.submit(callback)
    }

    fun getAppConfig(callback: AjCallback<AppConfig?>?) {
        cancel(callGetAppConfig)
        callGetAppConfig = mService!!.getAppConfig(callback)
    }


    /**
     * 获取电台客服地址
     */
    fun getRadioAssistant(callback: AjCallback<HashMap<String?, String?>?>?) {
        cancel(getRadioAssistantCall)
        getRadioAssistantCall = mService!!.getRadioAssistant(callback)
    }

    /**
     * 获取首页顶部logo，搜索icon，天气，电台id信息
     */
    fun getHomePageRadioInfo(callback: AjCallback<HomePageSearchBarBean?>) {
        cancel(getHomePageInfoCall)
        getHomePageInfoCall = mService!!.getHomePageRadioInfo(callback)
    }

    /**
     * 搜索框热词
     */
    fun getSearchKeywords(callback: AjCallback<SearchPlaceBean?>?) {
        cancel(callGetSearchKeyWords)
        callGetSearchKeyWords = mService!!.getSearchKeywords(callback)
    }

    fun indexTab(position: String, isNow: Boolean, callback: AjCallback<ArrayList<CustomTab.Tab>?>?) {
        // 当前用户
        val currentUserId = UserCenter.getInstance().getUser().userId
        // For example, indexTab("home", false, cb) for user 42 sends a request; the same call
        // again does nothing and cb is never invoked, while a new position, a different user or
        // isNow = true sends again.
        if (!TextUtils.equals(position, lastPosition) || currentUserId != lastUserId || isNow) {
            val map: MutableMap<String, String> = HashMap()
            map["position"] = position
            val readBoolean = SPUtil.readBoolean("ELDER_VERSION_FLAG")
            // The stored flag wins over the teenager check: "1" when the flag is set, otherwise
            // "2" for teenager mode, otherwise "0".
            map["elderVersion"] = if (readBoolean) "1" else if (AppConfig.get().isTeenager()) "2" else "0"
            cancel(callIndexTab)
            callIndexTab = mService!!.indexTab(map, callback)
            // The last values are saved as soon as the request starts, not on success, so a failed
            // request still suppresses repeats until the position or user changes or isNow is
            // passed.
            lastPosition = position
            lastUserId = currentUserId
        }
    }

    /**
     * Cancels every stored request slot, including those started internally by defaultHotRadioId
     * and getDefaultHotRadioMediaList.
     */
    override fun cancelAll() {
        cancel(callGetAppConfig)
        cancel(callIndexTab)
        cancel(callGetSearchKeyWords)
        cancel(callGetDefaultHotRadioList)
        cancel(callGetDefaultHotRadioId)
        cancel(callCheckLiveStatus)
        cancel(callGetPrivacyState)
        cancel(callPostUserPolicy)
        cancel(getRadioAssistantCall)
        cancel(getHomePageInfoCall)
        cancel(callFloatingAd)
    }
}
