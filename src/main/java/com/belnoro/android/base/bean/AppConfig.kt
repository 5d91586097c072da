/*
 * Holds the app-wide configuration as one object, with a single shared instance in the companion
 * that update replaces and get returns. update copies locally kept state from the old instance
 * onto the new one, installs it, persists selected fields to SPUtil storage through save, and
 * posts a MyEventBean. Many getters use the in-memory field first, then the persisted value, then
 * a built-in default, so values saved from an earlier configuration still apply when the current
 * one lacks them. Gson maps the constructor fields, and two of them are renamed through
 * SerializedName.
 */
package com.belnoro.android.base.bean

import android.text.TextUtils
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.input.model.bean.GifConfig
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

/**
 * 应用程序的配置信息，下发的一些公共数据格式
 */
data class AppConfig(
    private val app_auto_click_collection_switch: Int = 0, //埋点是否开启，默认关闭
    private val signTaskUrl : String?  = null,// 签到任务跳转链接
    val global_live_countdown: Int = 0,
    val post_topic_bgimg: String? = null,
    private val create_audio_calendar_link : String? = null,// 创建音频日历跳转链接
    private val query_audio_calendar_link : String?  = null,// 查看音频日历列表链接
    val publish_audio_album_link : String? = null,
    val edit_audio_album_link : String? = null,
    val edit_audio_history_link : String? = null,
    private val edit_single_audio_link : String? = null,
    val loading_img: ArrayList<LoadingConfigureBean>? = null,
    val gifConfig: ArrayList<GifConfig>? = null,
    val warmupMusic: ArrayList<WarmupMusic>? = null,
    val restrictNumber: Int = 0, //直播间上麦人数上限
    val vote_allow_rank: Int = 0, //回复投票结果榜单最大名次
    private val h5_point_link : String?  = null, //赚取积分
    /**说明字段**/
    val global_complain_and_suggest_info: String? = null,
    val global_complain_and_suggest_words: ArrayList<ComplainAndSuggestWord>? = null, //投诉建议内容
    val global_report_words: ArrayList<String>? = null,
    val publish_live_message_link : String? = null, //直播/音频直播回复发表页链接
    val coupon_pact_link : String? = null, //直播/音频直播购买优惠券页面
    val liveroom_gift_title: ArrayList<LiveRoomGiftTitle>? = null,
    val create_live_room_link : String? = null,
    var home_skin_type : String?  = null,// 首页的样式, 1=红色首页, 2=灰色首页
    var gray_search : String?  = null,//0=老版本, 1=新搜索版本
    var default_hot_radio_id : String?  = null,	// 汽车生活广播,默认热门电台的专辑id
    var defaultHotRadioPlayList : ArrayList<Topic>? = null, //汽车生活广播,热门电台的专辑列表, 用于HiCar
    var dark_theme : ArrayList<DarkModeCapacityBean>? = null,  //暗黑模式配置
    var live_volume_android : String? = null,
    var radio_sp_log : String? = null, //0关闭1打开
    var recordCount: Int = 0, //访问这类页面记录一下
    @field:SerializedName("isTeenager") private var teenagerFlag: String? = null,//青少年模式是否开启
    @field:SerializedName("isSetTeenagerPassWord") private var teenagerPassWordFlag: String? = null,//每次请求到回来 判断是不是设置了密码
    var isDarkMode: Boolean = false,//是否是暗黑模式
    var isModeChange:Boolean = false,//后台设置了暗黑模式 但是没有手动保存是否是默认跟随系统
    var openDaysLimit: String? = null,//开通天数
    var lmMaxCount: String? = null,//连接设备时超出连接数量弹窗，确定时需取消连接的设备数量
    val warnTitleArray : ArrayList<String>? = null,
    var agentImgPath: String? = null,
    var agentUrl: String? = null,
    var agentIntroList: ArrayList<String>? = null,
    //公会搜索文案
    var agentSearchIntroList: ArrayList<String>? = null
) : Serializable {

    // Only save sets this, so it marks an instance that update has installed; isAutoTrackClick
    // uses it to choose between the field and the persisted switch.
    private var isLoaded = false

    //AHA公会引导页文案
    fun getAgentIntroArray(): ArrayList<String> {
        // ListUtil.exist decides whether the configured list is usable; if it is not, a fresh
        // one-element default list is built and returned on each call.
        if(ListUtil.exist(agentIntroList)){
            return agentIntroList!!
        }else{
            val defList = arrayListOf(
                    "我是aha\n又来推荐新功能啦！"
            )
            return  defList
        }
    }
    //搜索AHA公会引导页文案
    fun getSearchAgentIntroArray(): ArrayList<String> {
        // Same pattern as getAgentIntroArray, with the search-page default text.
        if(ListUtil.exist(agentSearchIntroList)){
            return agentSearchIntroList!!
        }else{
            val defList = arrayListOf(
                "我是aha，又来推荐新功能啦！"
            )
            return  defList
        }
    }

    // Key/value pair from the configuration; both parts may be null.
    data class LiveRoomGiftTitle(
        val k: String? = null,
        val v: String? = null
    )

    // A parsed value of 0f, for example from "0", is replaced by 0.3f, while "0.5" yields 0.5f; a
    // non-zero string is parsed twice.
    fun getLiveRoomVolumeDivide(): Float{
        return if (NumberUtil.stringToFloat(live_volume_android) == 0f) 0.3f else NumberUtil.stringToFloat(live_volume_android)
    }

    // Only a flag equal to "1" after StringUtils.getStringData counts as on; setTeenager writes
    // "1" or "0", so a locally set flag stays in that form.
    fun isTeenager(): Boolean {
        return StringUtils.getStringData(teenagerFlag).equals("1")
    }

    fun setTeenager(isTeenager: Boolean) {
        if (isTeenager) {
            this.teenagerFlag = "1"
        } else {
            this.teenagerFlag = "0"
        }
    }

    // Stores the password flag in the same "1"/"0" form that isSetTeenagerPassWord compares
    // against.
    fun setSetTeenagerPassWord(isSetTeenagerPassWord: Boolean) {
        if (isSetTeenagerPassWord) {
            this.teenagerPassWordFlag = "1"
        } else {
            this.teenagerPassWordFlag = "0"
        }
    }

    fun isSetTeenagerPassWord(): Boolean {
        return StringUtils.getStringData(teenagerPassWordFlag).equals("1")
    }

    /** Property forms of [isTeenager] / [isSetTeenagerPassWord] for Kotlin callers. */
    var isTeenager: Boolean
        // JvmName is needed because this getter and setter would otherwise compile to the same JVM
        // names as isTeenager() and setTeenager(Boolean); both delegate, so the property and the
        // functions share teenagerFlag.
        @JvmName("isTeenagerProperty") get() = isTeenager()
        @JvmName("setTeenagerProperty") set(value) = setTeenager(value)

    var isSetTeenagerPassWord: Boolean
        // The same renaming applies here, since these accessors would otherwise clash with
        // isSetTeenagerPassWord() and setSetTeenagerPassWord(Boolean).
        @JvmName("isSetTeenagerPassWordProperty") get() = isSetTeenagerPassWord()
        @JvmName("setSetTeenagerPassWordProperty") set(value) = setSetTeenagerPassWord(value)

    /** Property form of [getSignUrl] for Kotlin callers. */
    val signUrl: String?
        @JvmName("signUrlProperty") get() = getSignUrl()

    // True when agentUrl is neither null nor empty.
    fun hasAgent(): Boolean{
        return !TextUtils.isEmpty(agentUrl)
    }

    fun hasDefaultHotRadioId(): Boolean {
        // Only a positive parsed id counts, so "12345" gives true and "0" gives false.
        return NumberUtil.stringToLong(default_hot_radio_id) > 0
    }

    //读取保存的lmMaxCount，无有效值时返回5
    fun getLmMaxCount_2(): Int {
        // Reads storage, not the lmMaxCount field, which reaches storage only through save; a
        // stored "3" gives 3, while a stored "-1" gives 5.
        return if (NumberUtil.stringToInt(SPUtil.readString(KEY_LM_MAX_COUNT)) > 0) {
            NumberUtil.stringToInt(SPUtil.readString(KEY_LM_MAX_COUNT))
        } else 5
    }

    fun updateHiCarDefaultHotRadioPlayList(list: ArrayList<Topic>?) {
        // An empty or missing list is ignored, which leaves both the field and the stored copy
        // unchanged.
        if (!ListUtil.exist(list)) {
            return
        }
        defaultHotRadioPlayList = list
        // The list is written as JSON so getHiCarDefaultHotRadioPlayList can restore it on an
        // instance that lacks it, and then a MyEventBean is posted to notify subscribers.
        val json: String = GsonBuilder().create().toJson(defaultHotRadioPlayList)
        SPUtil.write(KEY_DEFAULT_HOT_RADIO_PLAY_LIST, json)
        EventBus.getDefault().post(MyEventBean(38))
    }

    fun getHiCarDefaultHotRadioPlayList(): ArrayList<Topic>? {
        // Returns the in-memory list when it has entries; otherwise it restores the list from the
        // JSON written by updateHiCarDefaultHotRadioPlayList and caches the result in the field.
        if (ListUtil.exist(defaultHotRadioPlayList)) {
            return defaultHotRadioPlayList
        }
        val json: String = SPUtil.readString(KEY_DEFAULT_HOT_RADIO_PLAY_LIST)
        defaultHotRadioPlayList = GsonBuilder().create().fromJson<ArrayList<Topic>>(json,
                AppConfigGetHiCarDefaultHotRadioPlayListClosure().type)
        // A restore with no entries yields a new empty list, so this path does not return null.
        return if (ListUtil.exist(defaultHotRadioPlayList)) {
            defaultHotRadioPlayList
        } else ArrayList()
    }

    fun isRadioSpLogOpen(): Boolean{
        // Only the string "1" turns logging on; contentEquals compares the characters.
        val sp_radio_sp_log = StringUtils.getStringData(radio_sp_log)
        return sp_radio_sp_log.contentEquals("1")
    }

    /**
     * 访问这类页面记录一下
     */
    fun addRecordCount() {
        // The count survives update, because update copies it from the old instance onto the new
        // one.
        recordCount++
    }

    fun resetRecordCount() {
        recordCount = 0
    }

    // Like getLmMaxCount_2, this reads the persisted openDaysLimit; a stored "30" gives 30, and
    // anything that does not parse to a positive number gives OPEN_DAYS_LIMIT, which is 14.
    fun getOpenLimit():Int{
        return if(NumberUtil.stringToInt(SPUtil.readString(KEY_OPEN_DAYS_LIMIT)) > 0){
            NumberUtil.stringToInt(SPUtil.readString(KEY_OPEN_DAYS_LIMIT))
        }else{
            OPEN_DAYS_LIMIT
        }
    }

    //是否开启埋点
    fun isAutoTrackClick(): Boolean {
        // Before save runs on this instance, the switch persisted by an earlier update is used;
        // after that, only the value 1 in the field turns tracking on.
        return if (isLoaded) {
            app_auto_click_collection_switch == 1
        } else {
            1 == SPUtil.readInt(KEY_IsAutoTrackClick)
        }
    }

    /**
     * 是否是红色首页
     */
    fun isRedHomeSkin(): Boolean {
        // A non-blank field wins; otherwise the stored skin type is used, with "1" meaning red,
        // and with neither the result is false.
        if (!home_skin_type.isNullOrBlank()) {
            return "1" == home_skin_type
        } else {
            val homeSkinType = SPUtil.readString(KEY_HOME_SKIN_TYPE)
            return if (!TextUtils.isEmpty(homeSkinType)) {
                "1" == homeSkinType
            } else {
                false
            }
        }
    }

    /**
     * 是否是灰色首页
     */
    fun isGrayHomeSkin(): Boolean {
        // Same lookup as isRedHomeSkin but matching "2"; for example, a blank field with a stored
        // "2" gives true.
        if (!home_skin_type.isNullOrBlank()) {
            return "2" == home_skin_type
        } else {
            val homeSkinType = SPUtil.readString(KEY_HOME_SKIN_TYPE)
            return if (!TextUtils.isEmpty(homeSkinType)) {
                "2" == homeSkinType
            } else {
                false
            }
        }
    }

    fun isSearchNewVersion(): Boolean {
        // Reads only the gray_search value that save stored, with "0" as the default, so the field
        // on this instance is not consulted directly.
        if (TextUtils.equals(SPUtil.readString(KEY_SEARCH_NEW_VERSION, "0"), "1")) {
            return true
        }
        return false
    }

    fun getCreateAudioCalendarLink(): String? {
        // The lookup goes from the non-blank field, to the stored link, to the built-in constant,
        // so the result is non-null even though the return type allows null.
        if (!create_audio_calendar_link.isNullOrBlank()) {
            return create_audio_calendar_link
        }

        val re = SPUtil.readString(KEY_CreateAudioCalendarLink)
        if (!TextUtils.isEmpty(re)) {
            return re
        }
        return DEFAULT_CreateAudioCalendarLink
    }

    fun getQueryAudioCalendarLink(): String? {
        // Same order as getCreateAudioCalendarLink, with its own key and default.
        if (!query_audio_calendar_link.isNullOrBlank()) {
            return query_audio_calendar_link
        }
        val re = SPUtil.readString(KEY_QueryAudioCalendarLink)
        if (!TextUtils.isEmpty(re)) {
            return re
        }
        return DEFAULT_QueryAudioCalendarLink
    }

    fun getSignUrl(): String? {
        // Without a non-blank field it returns whatever storage holds, with no built-in default
        // after that.
        if (!signTaskUrl.isNullOrBlank()) {
            return signTaskUrl
        }
        return SPUtil.readString(KEY_SIGN_URL)
    }

    fun getEarnUrl(): String?{
        // Same two-step lookup as getSignUrl, using the points link and its key.
        if (!h5_point_link.isNullOrBlank()) {
            return h5_point_link
        }
        return SPUtil.readString(KEY_EARN_URL)
    }


    private fun save() {
        // Marks this instance so that isAutoTrackClick reads its own field from now on.
        isLoaded = true
        val editor = SPUtil.getEditor()

        // Null fields are skipped so that values saved by an earlier configuration survive, but an
        // empty string is written; the link and skin getters treat a stored empty value as absent.
        if (signTaskUrl != null) {
            editor.putString(KEY_SIGN_URL, signTaskUrl)
        }

        if(h5_point_link != null){
            editor.putString(KEY_EARN_URL, h5_point_link)
        }
        if (create_audio_calendar_link != null) {
            editor.putString(KEY_CreateAudioCalendarLink,
                    create_audio_calendar_link)
        }
        if (query_audio_calendar_link != null) {
            editor.putString(KEY_QueryAudioCalendarLink,
                    query_audio_calendar_link)
        }
        if (home_skin_type != null) {
            editor.putString(KEY_HOME_SKIN_TYPE, home_skin_type)
        }
        if (gray_search != null) {
            editor.putString(KEY_SEARCH_NEW_VERSION, gray_search)
        }

        if(openDaysLimit != null){
            editor.putString(KEY_OPEN_DAYS_LIMIT, openDaysLimit)
        }

        if (lmMaxCount != null) {
            editor.putString(KEY_LM_MAX_COUNT, lmMaxCount)
        }
        // The tracking switch is written on every save, even when its value is 0.
        editor.putInt(KEY_IsAutoTrackClick, app_auto_click_collection_switch)
        // apply writes asynchronously, but the new values are already reachable in memory through
        // the installed instance.
        editor.apply()
    }

    companion object {
        /**
         * Fallback used by getOpenLimit when no positive limit is stored.
         */
        const val OPEN_DAYS_LIMIT = 14

        const val KEY_HOME_SKIN_TYPE = "home_skin_type" // 首页的皮肤

        const val KEY_SEARCH_NEW_VERSION = "search_new_version"

        const val KEY_SIGN_URL = "sign_url"
        const val KEY_EARN_URL = "earn_link"

        const val KEY_IsAutoTrackClick: String = "isAutoTrackClick"
        //开通天数
        const val KEY_OPEN_DAYS_LIMIT: String = "open_days_limit"

        //连接设备超出设备连接数
        const val KEY_LM_MAX_COUNT: String = "lmMaxCount"

        //创建音频日历跳转链接
        const val KEY_CreateAudioCalendarLink: String = "audio_create_link"
        //查看音频日历列表链接
        const val KEY_QueryAudioCalendarLink: String = "audio_list_link"

        const val DEFAULT_CreateAudioCalendarLink: String = "https://m.radio-host.example/plugin/calendar/choose.html"
        const val DEFAULT_QueryAudioCalendarLink: String = "https://m.radio-host.example/plugin/calendar/list.html"

        const val KEY_GRAY_CHAT_MODE: String = "gray_chat_mode"
        const val KEY_DARK_MODE : String = "dark_mode"
        const val KEY_DEFAULT_HOT_RADIO_PLAY_LIST = "defaultHotRadioPlayList"

        /**
         * Starts as an all-default AppConfig, so getters fall back to stored values until update
         * installs another instance.
         */
        private var instance : AppConfig = AppConfig()

        @JvmStatic
        fun update(appConfig: AppConfig) {
            // These values are kept on the device rather than taken from the incoming object, so
            // they are copied over before the swap, and anything the incoming object holds for
            // them is overwritten.
            appConfig.recordCount = instance.recordCount
            appConfig.teenagerFlag = instance.teenagerFlag
            appConfig.teenagerPassWordFlag = instance.teenagerPassWordFlag
            appConfig.isDarkMode = instance.isDarkMode
            appConfig.isModeChange = instance.isModeChange
            instance = appConfig
            // save runs after the swap so the new instance is the one marked loaded; then a
            // MyEventBean is posted.
            instance.save()
            EventBus.getDefault().post(MyEventBean(35))
        }

        @JvmStatic
        fun get(): AppConfig {
            return instance
        }
    }
}

/**
 * Subclassing TypeToken keeps the generic type ArrayList<Topic> at runtime, which fromJson needs
 * in order to build Topic elements for the restored play list.
 */
class AppConfigGetHiCarDefaultHotRadioPlayListClosure internal constructor() : TypeToken<ArrayList<Topic>>() {
}
