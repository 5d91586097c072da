/*
 * Serves a car host's media session. Transport controls and custom actions arrive through
 * MediaSession.Callback and are forwarded to the shared MediaManager. Browse requests are answered
 * by building pages of MediaSession.QueueItem entries and sending them back with sendSessionEvent.
 * Queue items carry media ids of the form "PREFIX|id", which loadQueue and playMedia both parse,
 * so the prefix chosen when a list is built decides how a later tap loads or plays. Analytics
 * events (screen_on, screen_off, page_start, page_loaded) are tracked around tab clicks and page
 * loads, and currentIndexName holds the selected tab. An instance registers with EventBus on
 * construction and handleDestroy unregisters it; mediaSession must be assigned before any reply,
 * dialog or list update can reach the host.
 */
package com.belnoro.android.feature.hicar.presenter

import android.media.MediaDescription
import android.media.session.MediaSession
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import com.belnoro.android.base.bean.AudioLibraryItem
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.MediaData
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.RadioBean
import com.belnoro.android.base.collector.network.NetworkUtil
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.setKeywordId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.model.ConvertHelper
import com.belnoro.android.base.mediaplugin.AudioFocusPlugin
import com.belnoro.android.base.mediaplugin.NetWatchPlugin
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.video.utils.L
import com.belnoro.android.feature.hicar.HiCarMediaService
import com.belnoro.android.feature.hicar.bean.RecommendBean
import com.belnoro.android.feature.hicar.bean.RecommendPageDetailBean
import com.belnoro.android.feature.hicar.model.HiCarModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class HiCarPresenter : MediaSession.Callback() {
    var mediaService: HiCarMediaService? = null
    /**
     * Target of every sendSessionEvent call in this class. While it is null, queue replies, dialog
     * requests and list updates are silently skipped through the safe call.
     */
    var mediaSession: MediaSession? = null
    var topicArray = arrayListOf<BrandTopic>()
    /**
     * playMedia's album-index branch converts every entry of this list into the playlist it
     * starts, so the list must hold that album's audio when such a tap arrives.
     */
    var albumAudioArray = arrayListOf<AudioLibraryItem>()
    /**
     * Replaced by the first-page radio response and then sliced by handleRadioResponse for every
     * page. Pages after the first make no request and read only what page 1 stored.
     */
    var radioArray = arrayListOf<RadioBean>()
    /**
     * Stamped in newInstance. handleDestroy turns the gap to now into whole seconds for
     * screen_off's $duration, e.g. 125400 ms elapsed gives 125.
     */
    var startTime: Long = 0
    /**
     * Id of the tab last clicked, starting at the recommend tab. It picks the page name for
     * screen_on and screen_off, serves as the referrer page in page tracking, and gates list
     * refreshes in onEventMainThread.
     */
    var currentIndexName: String = "AJMD_tab_精选"

    companion object {
        private const val TAG = "HiCarPresenter"

        /**
         * 页面 id
         */
        const val HI_CAR_RECOMMEND_PAGE = "hi_car_recommend_page"
        const val HI_CAR_RADIO_PAGE = "hi_car_radio_page"
        const val HI_CAR_MINE_PAGE = "hi_car_mine_page"
        const val HI_CAR_HOT_RADIO_DETAIL_PAGE = "hi_car_hot_radio_detail_page"
        const val HI_CAR_MY_HISTORY_PAGE = "hi_car_my_history_page"
        const val myDefaultUrl = "http://img.example/c_up/f8c8998d27f66f83d873253bdda5a0a7.png"
        /**
         * Icon of the single history entry that getMyTab returns.
         */
        const val myHistoryUrl = "http://img.example/c_up/5688da81ea989d86c8e13c19f8affefc.png"

        /**
         * startTime is stamped before screen_on, so the later screen_off duration counts from
         * here. Both tracking calls use the default tab's page name, because no click has changed
         * currentIndexName yet.
         */
        @JvmStatic
        fun newInstance(mediaService: HiCarMediaService): HiCarPresenter {
            val presenter = HiCarPresenter()
            presenter.startTime = System.currentTimeMillis()
            presenter.screenOn(presenter.getTrackPageName(presenter.currentIndexName))
            presenter.trackPageStart(presenter.getTrackPageName(presenter.currentIndexName))
            presenter.mediaService = mediaService
            return presenter
        }
    }

    private val hiCarModel: HiCarModel

    /**
     * Each instance subscribes to the default EventBus at construction. onEventMainThread receives
     * events from then until handleDestroy unregisters it.
     */
    init {
        hiCarModel = HiCarModel()
        EventBus.getDefault().register(this)
    }

    /**
     * A fresh map is built per call, so callers can add extras without affecting other events.
     * Callers put their extraParam afterwards, so an extra with the same key overrides the value
     * set here.
     */
    open fun getDefaultPageInfo(pageName: String): HashMap<String, Any> {
        val properties = HashMap<String, Any>()
        properties["\$url"] = pageName
        properties["screen"] = "car"
        properties["screen_name"] = "hi_car"
        properties["device_type"] = "car"
        properties["page_level"] = getPageLevel(pageName)
        properties["is_back_page"] = false
        return properties
    }

    /**
     * Returns 0 for any name, so page_level is 0 on every tracked event.
     */
    fun getPageLevel(pageName: String): Int {
        return 0
    }

    /**
     * Tracks screen_off for the tab that is current at destroy time, with $duration in seconds
     * since newInstance. It then removes the screen_name super property and the EventBus
     * subscription, so no MyEventBean reaches this instance afterwards.
     */
    open fun handleDestroy() {
        val pro = HashMap<String, Any>()
        pro["\$duration"] = (System.currentTimeMillis() - startTime) / 1000
        screenOff(getTrackPageName(currentIndexName), pro)
        AnalyseManager.unRegisterSuperProperty("screen_name")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reads the stored first day before writing today when none is stored. With nothing stored,
     * $is_first_time and $is_first_day are true; later calls give true for $is_first_day only on
     * that same day.
     */
    open fun screenOn(pageName: String, extraParam: HashMap<String, Any> = HashMap()) {
        val properties_ = getDefaultPageInfo(pageName)
        properties_.putAll(extraParam)
        // The comparison is on the formatted yyyy-MM-dd string, so any two calls within the same
        // calendar day match the stored day.
        val now = TimeUtils.now("yyyy-MM-dd")
        val firstDay = SPUtil.readString("car\$is_first_day")
        properties_["\$is_first_day"] = TextUtils.isEmpty(firstDay) || now == firstDay
        properties_["\$is_first_time"] = TextUtils.isEmpty(firstDay)
        AnalyseManager.track("screen_on", properties_)
        // Written only when none is stored, so the stored value holds the day of first use.
        if (TextUtils.isEmpty(firstDay)) {
            SPUtil.write("car\$is_first_day", TimeUtils.now("yyyy-MM-dd"))
        }
    }

    /**
     * Unlike screenOn, no first-day properties are added and nothing is stored.
     */
    open fun screenOff(pageName: String, extraParam: HashMap<String, Any> = HashMap()) {
        val properties_ = getDefaultPageInfo(pageName)
        properties_.putAll(extraParam)
        AnalyseManager.track("screen_off", properties_)
    }

    /**
     * 性能分析 页面启动期间有两个事件，分别是page_start和page_loaded
     */
    fun trackPageStart(pageName: String, referUrl: String = "", extraParam: HashMap<String, Any> = HashMap()) {
        // referrer_url and refer_type are added only for a non-empty referUrl, so calls with the
        // default empty string carry no referrer.
        val properties = getDefaultPageInfo(pageName)
        properties.putAll(extraParam)
        if (!TextUtils.isEmpty(referUrl)) {
            properties.apply {
                put("referrer_url", referUrl)
                put("refer_type", "internal")
            }
        }
        AnalyseManager.track("page_start", properties)
    }

    fun trackPageLoaded(
        pageName: String,
        referUrl: String = "",
        extraParam: HashMap<String, Any> = HashMap()
    ) {
        // Matches trackPageStart key for key and differs only in the event name. Load time, when
        // given, arrives through extraParam as load_consuming.
        val properties = getDefaultPageInfo(pageName)
        properties.putAll(extraParam)
        if (!TextUtils.isEmpty(referUrl)) {
            properties.apply {
                put("referrer_url", referUrl)
                put("refer_type", "internal")
            }
        }
        AnalyseManager.track("page_loaded", properties)
    }

    /**
     * Maps the three tab ids to page names. Any other id, including null, yields an empty string,
     * which is then tracked as the page's $url.
     */
    fun getTrackPageName(clickTabId: String?): String {
        var pageName = ""
        when (clickTabId) {
            "AJMD_tab_精选" -> pageName = HI_CAR_RECOMMEND_PAGE
            "AJMD_tab_听广播" -> pageName = HI_CAR_RADIO_PAGE
            "AJMD_tab_我的" -> pageName = HI_CAR_MINE_PAGE
        }
        return pageName
    }

    // 空实现
    fun changePlayMode(action: String, extras: Bundle?) {
    }

    /**
     * Dispatches on the host's action string; unknown actions are only logged. LOAD_QUEUE passes
     * its action through, so the reply is sent under the same event name the host used for the
     * request.
     */
    override fun onCustomAction(action: String, extras: Bundle?) {
        L.d("$TAG:onCustomAction:$action:   $extras")
        super.onCustomAction(action, extras)
        when (action) {
            "hicar.media.action.DIALOG" -> {
                dialogAction(extras)
            }
            "hicar.media.action.LOAD_QUEUE" -> {
                loadQueue(action, extras)
            }
            "hicar.media.action.FORCE_STOP" -> {
                forceStop()
            }
            "hicar.media.action.CLICK_TAB" -> {
                clickTabAction(action, extras)
            }
            "hicar.media.action.PLAY_MODE_CHANGE" -> {
                changePlayMode(action, extras)
            }
        }
    }

    override fun onCommand(command: String, extras: Bundle?, cb: ResultReceiver?) {
        super.onCommand(command, extras, cb)
        L.d("$TAG:onCommand:$command:$extras:$cb")
    }

    /**
     * The prepare and command callbacks only log; no media is loaded ahead of a play request.
     */
    override fun onPrepare() {
        super.onPrepare()
        L.d("$TAG:onPrepare")
    }

    override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
        super.onPrepareFromMediaId(mediaId, extras)
        L.d("$TAG:onPrepareFromMediaId:$mediaId:$extras")
    }

    override fun onPrepareFromSearch(query: String?, extras: Bundle?) {
        super.onPrepareFromSearch(query, extras)
        L.d("$TAG:onPrepareFromSearch:$query:$extras")
    }

    override fun onPrepareFromUri(uri: Uri?, extras: Bundle?) {
        super.onPrepareFromUri(uri, extras)
        L.d("$TAG:onPrepareFromUri:$uri:$extras")
    }

    /**
     * Acts only when the current item is a PlayListItem with a non-empty media url; otherwise the
     * request is ignored. When offline it shows the no-network dialog instead. When both a context
     * and an agent exist, state 1 resumes, and any other state, or no status, plays the current
     * agent again.
     */
    override fun onPlay() {
        super.onPlay()
        (MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo as? PlayListItem)?.let {
            val mediaUrl = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo?.mediaUrl
            if (!TextUtils.isEmpty(mediaUrl)) {
                if (!NetworkUtil.isNetConnected(AppManager.getInstance().application.applicationContext)) {
                    showNoNetWorkDialog()
                    return
                }
                val status = MediaManager.sharedInstance().mediaContext?.mediaStatus
                if (MediaManager.sharedInstance().mediaContext != null && MediaManager.sharedInstance().mediaContext?.mediaAgent != null) {
                    if (status != null && status.state == 1) {
                        MediaManager.sharedInstance().resume()
                    } else {
                        MediaManager.sharedInstance().play(MediaManager.sharedInstance().mediaContext?.mediaAgent)
                    }
                }
            }
        }
    }

    /**
     * The media id comes from a queue item built by one of the loaders below, and playMedia
     * decodes its prefix.
     */
    override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        super.onPlayFromMediaId(mediaId, extras)
        L.d("$TAG:onPlayFromMediaId:$mediaId:$extras")
        playMedia(mediaId, extras)
    }

    override fun onPlayFromSearch(query: String?, extras: Bundle?) {
        super.onPlayFromSearch(query, extras)
        L.d("$TAG:onPlayFromSearch:$query:$extras")
        playForSearch(query, extras)
    }

    override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
        super.onPlayFromUri(uri, extras)
        L.d("$TAG:onPlayFromUri:$uri:$extras")
    }

    override fun onSkipToQueueItem(id: Long) {
        super.onSkipToQueueItem(id)
        L.d("$TAG:onSkipToQueueItem:$id")
    }

    /**
     * Live items are stopped rather than paused. Any other item, including when nothing is
     * current, goes through pause.
     */
    override fun onPause() {
        super.onPause()
        L.d("$TAG:onPause")
        val mediaInfo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo
        if (mediaInfo is PlayListItem && (mediaInfo as PlayListItem?)!!.isLive) {
            // 如果是直播节目，则手动停止
            MediaManager.sharedInstance().stop()
            return
        }
        MediaManager.sharedInstance().pause()
    }

    /**
     * The network check comes first, so when offline the boundary toast never shows. A playlist of
     * one item or none shows the last-item toast instead of moving.
     */
    override fun onSkipToNext() {
        super.onSkipToNext()
        L.d("$TAG:onSkipToNext")
        if (!NetworkUtil.isNetConnected(AppManager.getInstance().application.applicationContext)) {
            showNoNetWorkDialog()
            return
        }
        if (ListUtil.size(MediaManager.sharedInstance().mediaContext?.mediaAgent?.playList) <= 1) {
            ToastUtil.showToast(AppManager.getInstance().application.applicationContext, "当前播放已经是最后一条")
        } else {
            MediaManager.sharedInstance().playNext()
        }
    }

    /**
     * Same checks as onSkipToNext, with the first-item toast at the lower boundary.
     */
    override fun onSkipToPrevious() {
        super.onSkipToPrevious()
        L.d("$TAG:onSkipToPrevious")
        if (!NetworkUtil.isNetConnected(AppManager.getInstance().application.applicationContext)) {
            showNoNetWorkDialog()
            return
        }
        if (ListUtil.size(MediaManager.sharedInstance().mediaContext?.mediaAgent?.playList) <= 1) {
            ToastUtil.showToast(AppManager.getInstance().application.applicationContext, "当前播放已经是第一条")
        } else {
            MediaManager.sharedInstance().playPrevious()
        }
    }

    override fun onFastForward() {
        super.onFastForward()
        L.d("$TAG:onFastForward")
    }

    override fun onRewind() {
        super.onRewind()
        L.d("$TAG:onRewind")
    }

    override fun onStop() {
        super.onStop()
        MediaManager.sharedInstance().stop()
        L.d("$TAG:onStop")
    }

    override fun onSeekTo(pos: Long) {
        super.onSeekTo(pos)
        L.d("$TAG:onSeekTo:$pos")
    }

    // 音频状态发生变化
    fun didStatusChanged(mediaContext: MediaContext?) {
        val mediaStatus = mediaContext?.mediaStatus?.state == 3
        if (mediaStatus && !NetworkUtil.isNetConnected(AppManager.getInstance().application.applicationContext)) {
            showNoNetWorkDialog()
        }
    }

    //车机搜索播放
    private fun playForSearch(query: String?, extras: Bundle?) {
        // Only the one fixed query string the host sends for voice search is handled; every other
        // query is ignored.
        if (query != null && query == "com.huawei.hicar.playmusic.fromsearch") {
            val requestId = extras?.getString("requestId")
            //语音意图
            val voiceLabel = extras?.getStringArray("voiceLabel")
            //语音类型
            val voiceCategory = extras?.getStringArray("voiceCategory")
            //艺人名
            val artist = extras?.getStringArray("artist")
            //语音名称
            val voiceName = extras?.getStringArray("voiceName")
            //节目名称
            val programmeName = extras?.getStringArray("programmeName")
            //播放顺序
            val sequence = extras?.getStringArray("sequence")

            val isFirst = AtomicReference<Boolean?>(true)
            // The first element of each array that is present is appended in a fixed order (label,
            // category, artist, name, programme, sequence) with no separator. For example, artist
            // ["A"] and programmeName ["B"] give "AB".
            val searchWords = StringBuffer()
            if (voiceLabel != null && voiceLabel.isNotEmpty()) {
                searchWords.append(StringUtils.getStringData(voiceLabel[0]))
                // isFirst stays true unless one of the fields after voiceLabel is present, because
                // each of those sets it to false.
                isFirst.set(true)
            }
            if (voiceCategory != null && voiceCategory.isNotEmpty()) {
                searchWords.append(StringUtils.getStringData(voiceCategory[0]))
                isFirst.set(false)
            }
            if (artist != null && artist.isNotEmpty()) {
                searchWords.append(StringUtils.getStringData(artist[0]))
                isFirst.set(false)
            }
            if (voiceName != null && voiceName.isNotEmpty()) {
                searchWords.append(StringUtils.getStringData(voiceName[0]))
                isFirst.set(false)
            }
            if (programmeName != null && programmeName.isNotEmpty()) {
                searchWords.append(StringUtils.getStringData(programmeName[0]))
                isFirst.set(false)
            }
            if (sequence != null && sequence.isNotEmpty()) {
                searchWords.append(StringUtils.getStringData(sequence[0]))
                isFirst.set(false)
            }
            // The request id, this presenter and isFirst go to the closure together with the
            // joined words.
            hiCarModel.searchHiCarBrand(searchWords.toString(), HiCarPresenterPlayForSearchClosure(requestId, this, isFirst))

        }
    }

    //车机异常停止
    private fun forceStop() {
        // Sets the audio focus plugin's force-stop flag before stopping; onStop stops without
        // setting it.
        AudioFocusPlugin.sharedInstance().setHiCarForceStop(true)
        MediaManager.sharedInstance().stop()
    }

    //点击tab
    private fun clickTabAction(action: String, extras: Bundle?) {
        val clickTabName = extras?.getString("hicar.media.action.CLICK_TAB_ID")
        val isInit = extras?.getBoolean("hicar.media.action.CLICK_IS_INIT")
        val isReClick = extras?.getBoolean("hicar.media.action.CLICK_IS_RE_CLICK")
        if (isReClick == false) {
            trackPageStart(getTrackPageName(clickTabName))
        }
        if (isReClick == false && isInit == true) {
            val pro = HashMap<String, Any>()
            pro["load_consuming"] = 0
            trackPageLoaded(getTrackPageName(clickTabName), "", pro)
        }
        if (clickTabName != null) {
            currentIndexName = clickTabName
        }
        if (isInit == true && isReClick == true && clickTabName == "AJMD_tab_我的") {
            updateList(clickTabName)
        }
    }

    /**
     * Sends UPDATE_QUEUE with result 0 and the parent id, asking the host to refresh the queue
     * under that parent.
     */
    private fun updateList(updateParentId: String?) {
        val bundle = Bundle()
        bundle.putInt("hicar.media.bundle.RESULT", 0)
        bundle.putString("hicar.media.bundle.PARENT_ID", StringUtils.getStringData(updateParentId))
        mediaSession?.sendSessionEvent("hicar.media.action.UPDATE_QUEUE", bundle)
    }

    /**
     * Only clicks on the WWAN dialog are handled. Left allows playback on that network, closes the
     * dialog and resumes. Right only closes it. Clicks on other dialogs are ignored.
     */
    private fun dialogAction(extras: Bundle?) {
        val dialogId = extras?.getString("hicar.media.bundle.DIALOG_ID")
        if (dialogId == "hicar_wwan_network_dialog") {
            val action = extras?.getString("hicar.media.bundle.CLICK_WHAT")
            when (action) {
                "left" -> {
                    NetWatchPlugin.sharedInstance().setAllowPlay(true)
                    NetWatchPlugin.sharedInstance().dismissNetDialog()
                    MediaManager.sharedInstance().resume()
                }
                "right" -> {
                    NetWatchPlugin.sharedInstance().dismissNetDialog()
                }
            }
        }
    }

    //关闭弹框
    private fun cancelDialog(dialogId: String?) {
        val bundle = Bundle()
        bundle.putString("hicar.media.bundle.DIALOG_ID", dialogId)
        bundle.putInt("hicar.media.bundle.RESULT", 0)
        bundle.putBoolean("hicar.media.bundle.IS_CANCEL", true)
        mediaSession?.sendSessionEvent("hicar.media.action.DIALOG_CANCEL", bundle)
    }

    /**
     * The network check comes first; when offline the no-network dialog is shown and nothing
     * plays. The tapped id is then decoded by prefix. Ids matching none of the four prefixes fall
     * to the last branch. That branch either plays an album track by index from extras, or jumps
     * within the current playlist to the item whose topicId equals the id.
     */
    private fun playMedia(mediaId: String?, extras: Bundle?) {
        if (!NetworkUtil.isNetConnected(AppManager.getInstance().application.applicationContext)) {
            showNoNetWorkDialog()
            return
        }

        if (StringUtils.getStringData(mediaId).startsWith("AJMD_ALBUM")) {
            // The id needs exactly two parts. "AJMD_ALBUM|42" reaches album 42 through toggle
            // rather than play, while an id with extra '|' parts does nothing.
            if (ListUtil.size(mediaId!!.split("|")) == 2) {
                val albumId = mediaId.split("|")[1]
                MediaManager.sharedInstance().toggle(AlbumAgent(NumberUtil.stringToLong(albumId)).apply {
                    subject = extras?.getString("hot_radio_name")
                    imgPath = extras?.getString("album_img")
                })
            }
        } else if (StringUtils.getStringData(mediaId).startsWith("AJMD_HOT_FLOW_RADIO")) {
            // Builds a flow-radio agent from the extras keys that getRecommendPage stores on
            // flow-radio items. The same two-part rule as albums applies.
            if (ListUtil.size(mediaId!!.split("|")) == 2) {
                val id = mediaId.split("|")[1]
                MediaManager.sharedInstance().play(HotRadioFlowAgent().apply {
                    hotRadioId = id
                    imgPath = extras?.getString("hot_radio_img")
                    hotRadioName = extras?.getString("hot_radio_name")
                    liveUrl = extras?.getString("hot_radio_url")
                    hotRadioIntro = extras?.getString("hot_radio_intro")
                })
            }
        } else if (StringUtils.getStringData(mediaId).startsWith("AJMD_RADIO")) {
            // Any exception while parsing or building is caught and printed, so a failure here
            // plays nothing.
            try {
                val mediaDataStr = extras?.getString("mediaData")
                val mediaDataType = HiCarPresenterPlayMediaMediaDataClosure().type
                val mediaData: MediaData = GsonBuilder().create().fromJson(mediaDataStr, mediaDataType)
                val builder = BrandAgent.Builder().setMediaData(mediaData)
                MediaManager.sharedInstance().play(builder.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (StringUtils.getStringData(mediaId).startsWith("SEARCH_PROGRAM")) {
            // mediaId 的第二段是 MediaData 的 JSON
            if (ListUtil.size(mediaId!!.split("|")) == 2) {
                val mediaStr = mediaId.split("|")[1]
                val mediaType = HiCarPresenterPlayMediaClosure().type
                val media: MediaData = Gson().fromJson(mediaStr, mediaType)
                MediaManager.sharedInstance().play(BrandAgent.Builder().setMediaData(media).build())
            }

        } else {
            // Reached for ids with no known prefix, such as the "|id" ids getRecommendPage builds
            // for unknown scene types.
            val index = extras?.getString("album_index")
            val title = extras?.getString("hot_radio_name")
            val img = extras?.getString("album_img")
            //播放某首音频
            if (index?.isNotBlank() == true) {
                val albumId = NumberUtil.stringToLong(extras?.getString("albumId"))
                val albumAudioList = ArrayList<MediaInfo>()
                albumAudioArray.forEach {
                    albumAudioList.add(ConvertHelper.convertToItem(it, albumId, null))
                }
                MediaManager.sharedInstance().play(AlbumAgent(albumId).apply {
                    playList = albumAudioList
                    subject = title
                    imgPath = img
                    isPlayAlbum = false
                    playPosition = (index).toInt()
                })
            } else {
                //播放当前节目单中的某个节目
                BaseAgent.currentAgent()?.run {
                    playList.indices.forEach { i ->
                        if (playList[i] is PlayListItem) {
                            if ((playList[i] as PlayListItem).topicId == NumberUtil.stringToLong(mediaId)) {
                                MediaManager.sharedInstance().playOffset(i - MediaManager.sharedInstance().mediaContext.playPosition, true)
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefix routes are checked first and fixed ids after. A parent id that matches none of them
     * gets no reply at all.
     */
    private fun loadQueue(action: String, extras: Bundle?) {
        val parentId = extras?.getString("hicar.media.bundle.PARENT_ID")
        if (StringUtils.getStringData(parentId).startsWith("AJMD_HOT_RADIO")) {
            getHotRadioDetailListHiCar(action, extras)
        } else if (StringUtils.getStringData(parentId).startsWith("AJMD_HOT_FLOW_RADIO")) {
            getHotRadioFlowListHiCar(action, extras)
        } else if (StringUtils.getStringData(parentId).startsWith("AJMD_ALBUM")) {
            getAlbumList(action, extras)
        } else {
            when (parentId) {
                "AJMD_tab_精选" ->
                    getRecommendPage(action, extras)
                "AJMD_tab_听广播" ->
                    getRadioListHiCar(action, extras)
                "AJMD_tab_我的" ->
                    getMyTab(action, extras)
                "my_history" ->
                    getHistoryListHiCar(action, extras)
            }
        }
    }

    /**
     * Scans the list and returns on the first matching topicId; null entries are skipped.
     */
    fun containsTopic(topicId: Long, t: ArrayList<BrandTopic>?): Boolean {
        val size = ListUtil.size(t)
        (0 until size).forEach { pos ->
            val item = t?.get(pos)
            if (item != null && item.topicId == topicId) {
                return true
            }
        }
        return false
    }

    /**
     * Same scan as containsTopic, over audio library items.
     */
    fun containsAlbumAudio(topicId: Long, t: ArrayList<AudioLibraryItem>?): Boolean {
        val size = ListUtil.size(t)
        (0 until size).forEach { pos ->
            val audioItem = t?.get(pos)
            if (audioItem != null && audioItem.topicId == topicId) {
                return true
            }
        }
        return false
    }

    //专辑
    private fun getAlbumList(action: String, extras: Bundle?) {
        val bundle = Bundle()
        val parentId = extras?.getString("hicar.media.bundle.PARENT_ID", "")
        val page = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_INDEX", 1)
        val pageSize = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_SIZE", 0)
        val extra = extras?.getBundle("hicar.media.bundle.QUEUE_EXTRA")
        val title = extra?.getString("hot_radio_name")
        val img = extra?.getString("album_img")
        if (ListUtil.size(parentId?.split("|")) == 2) {
            val id = parentId!!.split("|")[1]

            hiCarModel.getAlbumAudioList(page!! - 1, id, arrayListOf(), HiCarPresenterGetAlbumListClosure(page, this, id, title, img, bundle, parentId, pageSize, action))
        } else {
            bundle.putInt("hicar.media.bundle.RESULT", 200)
            bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
            bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", pageSize!!)
            bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page!!)
            mediaSession?.sendSessionEvent(action, bundle)
        }
    }

    //热门电台
    private fun getHotRadioFlowListHiCar(action: String, extras: Bundle?) {
        val bundle = Bundle()
        val parentId = extras?.getString("hicar.media.bundle.PARENT_ID", "")
        val page = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_INDEX", 1)
        val pageSize = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_SIZE", 0)
        val extra = extras?.getBundle("hicar.media.bundle.QUEUE_EXTRA")
        var totalSize = 0
        if (ListUtil.size(parentId?.split("|")) == 2) {
            val id = parentId!!.split("|")[1]
            val queueItemList = arrayListOf<MediaSession.QueueItem>()
            val mediaDescription = MediaDescription.Builder().apply {
                setMediaId("AJMD_HOT_FLOW_RADIO|$id")
                setTitle(extra?.getString("hot_radio_name"))
                setIconUri(Uri.parse(extra?.getString("hot_radio_img")))
                setExtras(extra)
            }.build()
            queueItemList.add(MediaSession.QueueItem(mediaDescription, 0))
            bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", queueItemList)
            bundle.putInt("hicar.media.bundle.RESULT", 0)
            bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
            // With the one added item: page 1 with pageSize 20 gives total 1, and page 2 with
            // pageSize 20 gives 20*2+1 = 41.
            totalSize = if (ListUtil.size(queueItemList) == 0) {
                pageSize!! * page!!
            } else {
                if (page == 1 && ListUtil.size(queueItemList) < (pageSize ?: 0)) {
                    queueItemList.size
                } else {
                    (pageSize ?: 0) * (page ?: 0) + queueItemList.size
                }
            }

            bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", totalSize)
            bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page!!)
        } else {
            bundle.putInt("hicar.media.bundle.RESULT", 200)
            bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
            bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", pageSize!!)
            bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page!!)
        }
        mediaSession?.sendSessionEvent(action, bundle)
    }

    //热门电台详情
    private fun getHotRadioDetailListHiCar(action: String, extras: Bundle?) {
        val bundle = Bundle()
        val parentId = extras?.getString("hicar.media.bundle.PARENT_ID", "")
        val page = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_INDEX", 1)
        val pageSize = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_SIZE", 0)
        val pageStartTime = TimeUtils.now()

        val pro = HashMap<String, Any>()
        val id = parentId!!.split("|")[1]
        if (page == 1) {
            val extra = extras?.getBundle("hicar.media.bundle.QUEUE_EXTRA")
            if (!TextUtils.isEmpty(extra?.getString("hot_radio_name"))) {
                pro["page_title"] =
                    extra?.getString("hot_radio_name") ?: ""
            }
            pro.setKeywordId(id.toLong())
            pro.setString("content_type", "hotradio")
            trackPageStart(HI_CAR_HOT_RADIO_DETAIL_PAGE, getTrackPageName(currentIndexName), pro)
        }
        if (ListUtil.size(parentId.split("|")) == 2) {
            hiCarModel.getHotRadioContentList(page!! - 1, id,
                HiCarPresenterGetHotRadioDetailListHiCarClosure(page, this, id, bundle, parentId, pageSize, action, pro, pageStartTime))
        } else {
            bundle.putInt("hicar.media.bundle.RESULT", 200)
            bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
            bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", pageSize!!)
            bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page!!)
            mediaSession?.sendSessionEvent(action, bundle)
        }
    }

    //推荐
    private fun getRecommendPage(action: String, extras: Bundle?) {
        val queueBundle = Bundle()
        val parentId = extras?.getString("hicar.media.bundle.PARENT_ID")
        val page = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_INDEX", 1)
        val pageSize = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_SIZE", 0)
        val pageStartTime = TimeUtils.now()
        hiCarModel.getRecommendPage(page!! - 1, object : AjCallback<RecommendPageDetailBean>() {
            override fun onResponse(t: RecommendPageDetailBean?) {
                super.onResponse(t)
                val size = ListUtil.size(t?.list)
                val queueItemList = arrayListOf<MediaSession.QueueItem>()
                (0 until size).forEach { pos ->
                    val extra = Bundle()
                    val item = t!!.list[pos] as RecommendBean
                    // The extras keys match those read back from QUEUE_EXTRA and play extras
                    // elsewhere. Flow radios also carry image, live url and intro; albums carry
                    // name and album_img.
                    if (item.sceneType == 1) {
                        if (item.playBackMode == 2) {
                            extra.putString("hot_radio_img", StringUtils.getStringData(item.imgPath))
                            extra.putString("hot_radio_url", StringUtils.getStringData(item.liveUrl))
                            extra.putString("hot_radio_intro", StringUtils.getStringData(item.intro))
                        }
                        extra.putString("hot_radio_name", StringUtils.getStringData(item.name))
                    } else if (item.sceneType == 7) {
                        extra.putString("hot_radio_name", StringUtils.getStringData(item.name))
                        extra.putString("album_img", StringUtils.getStringData(item.imgPath))
                    }
                    var type = ""
                    if (item.sceneType == 1) {
                        type = when (item.playBackMode) {
                            1 -> "AJMD_HOT_RADIO"
                            2 -> "AJMD_HOT_FLOW_RADIO"
                            else -> ""
                        }
                    } else if (item.sceneType == 7) {
                        type = "AJMD_ALBUM"
                    }
                    val mediaId = "$type|${StringUtils.getStringData(item.sceneId)}"
                    val mediaDescription = MediaDescription.Builder().setMediaId(mediaId)
                        .setTitle(item.name)
                        .setIconUri(Uri.parse(ossImageChange(item.imgPath)))
                        .setExtras(extra).build()
                    // The queue id is the position within this page, so ids restart at 0 on each
                    // page. handleRadioResponse uses absolute indexes instead.
                    queueItemList.add(MediaSession.QueueItem(mediaDescription,
                        pos.toLong()))
                }

                queueBundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", queueItemList)
                queueBundle.putInt("hicar.media.bundle.RESULT", 0)
                queueBundle.putString("hicar.media.bundle.PARENT_ID", parentId)

                // An empty page reports pageSize*page, and a short first page reports its own
                // size. Any other page reports pageSize*page plus the items received. For example,
                // a full first page of 20 gives 40, and page 2 with 5 of 20 gives 45.
                val totalSize =
                    if (ListUtil.size(queueItemList) == 0) {
                        pageSize!! * page
                    } else if (page == 1) {
                        if (ListUtil.size(queueItemList) < (pageSize ?: 0)) queueItemList.size else (pageSize
                            ?: 0) * (page
                            ?: 0) + queueItemList.size
                    } else {
                        (pageSize ?: 0) * (page ?: 0) + queueItemList.size
                    }
                queueBundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", totalSize)
                queueBundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page)
                mediaSession?.sendSessionEvent(action, queueBundle)
                // page_loaded is tracked only for page 1, with the time since the request was
                // made.
                if (page == 1) {
                    val pro = HashMap<String, Any>()
                    pro["load_consuming"] = TimeUtils.now() - pageStartTime
                    trackPageLoaded(HI_CAR_RECOMMEND_PAGE, getTrackPageName(currentIndexName), pro)
                }
            }

            // A failure sends RESULT 200 with pageSize as the total and no item list.
            override fun onError(result: Result<RecommendPageDetailBean>?) {
                super.onError(result)
                queueBundle.putInt("hicar.media.bundle.RESULT", 200)
                queueBundle.putString("hicar.media.bundle.PARENT_ID", parentId)
                queueBundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", pageSize!!)
                queueBundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page)
                mediaSession?.sendSessionEvent(action, queueBundle)
            }
        })
    }

    //电台
    private fun getRadioListHiCar(action: String, extras: Bundle?) {
        val parentId = extras?.getString("hicar.media.bundle.PARENT_ID")
        val page = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_INDEX", 1)
        val pageSize = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_SIZE", 0)
        if (page!! > 1) {
            handleRadioResponse(action, extras)
        } else {
            val pageStartTime = TimeUtils.now()
            hiCarModel.getRadioListHiCar(object : AjCallback<ArrayList<RadioBean>>() {
                override fun onResponse(t: ArrayList<RadioBean>?) {
                    super.onResponse(t)
                    if (t != null) {
                        radioArray.clear()
                        radioArray.addAll(t)
                    }
                    handleRadioResponse(action, extras)
                    val pro = HashMap<String, Any>()
                    pro["load_consuming"] = TimeUtils.now() - pageStartTime
                    trackPageLoaded(HI_CAR_RADIO_PAGE, getTrackPageName(currentIndexName), pro)
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    val bundle = Bundle()
                    bundle.putInt("hicar.media.bundle.RESULT", 200)
                    bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
                    bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", pageSize!!)
                    bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page)
                    mediaSession?.sendSessionEvent(action, bundle)
                }
            })
        }
    }

    /**
     * Emits at most pageSize radios from offset (page-1)*pageSize of radioArray, or every radio to
     * the end when pageSize is 0. Queue ids are the absolute index in radioArray.
     */
    fun handleRadioResponse(action: String, extras: Bundle?) {
        val queueBundle = Bundle()
        val parentId = extras?.getString("hicar.media.bundle.PARENT_ID")
        val page = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_INDEX", 1)
        val pageSize = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_SIZE", 0)
        val queueItemList = arrayListOf<MediaSession.QueueItem>()

        // Example: page 2, pageSize 10 and 25 radios give indexes 10 to 19, and page 3 gives 20 to
        // 24.
        for (i in (page!! - 1) * (pageSize ?: 0) until if ((pageSize ?: 0) > 0) minOf(page * pageSize!!, radioArray.size) else radioArray.size) {
            val item = radioArray[i]
            val bundleExtra = Bundle()
            bundleExtra.putString("mediaData", Gson().toJson(item.mediaData))
            val id = "AJMD_RADIO|${StringUtils.getStringData(item.mediaData.channelId)}"
            val mediaDescription = MediaDescription.Builder().setMediaId(id)
                .setTitle(item.name)
                .setIconUri(Uri.parse(ossImageChange(item.img_path)))
                .setExtras(bundleExtra).build()
            queueItemList.add(MediaSession.QueueItem(mediaDescription,
                i.toLong()))
        }

        queueBundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", queueItemList)
        queueBundle.putInt("hicar.media.bundle.RESULT", 0)
        queueBundle.putString("hicar.media.bundle.PARENT_ID", parentId)
        // Reports radioArray.size while items remain beyond this page, else pageSize*page. With 25
        // radios and pageSize 10, page 2 reports 25 and page 3 reports 30.
        queueBundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", if (pageSize!! * page < radioArray.size) radioArray.size else (pageSize ?: 0) * (page
            ?: 0))
        queueBundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page)
        mediaSession?.sendSessionEvent(action, queueBundle)
    }

    /**
     * When logged out, this shows the login dialog and replies with an empty list and total
     * pageSize*page. When logged in, it replies with the single history entry, whose my_history id
     * routes a later LOAD_QUEUE to getHistoryListHiCar. It then tracks page_loaded with
     * load_consuming 0, since nothing is fetched.
     */
    private fun getMyTab(action: String, extras: Bundle?) {
        val bundle = Bundle()
        val parentId = extras?.getString("hicar.media.bundle.PARENT_ID")
        val page = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_INDEX", 1)
        val pageSize = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_SIZE", 0)
        if (!UserCenter.getInstance().isLogin) {
            showLoginDialog()
            bundle.putInt("hicar.media.bundle.RESULT", 0)
            bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", arrayListOf())
            bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
            bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", (pageSize ?: 0) * page!!)
            bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page)
            mediaSession?.sendSessionEvent(action, bundle)
        } else {
            val queueItemList = arrayListOf<MediaSession.QueueItem>()

            val extra_history = Bundle()
            extra_history.putBoolean("hicar.media.metadata.SHOW_PLAY_BUTTON", false)
            val historyMediaDescription = MediaDescription.Builder().setMediaId("my_history")
                .setTitle("历史收听")
                .setIconUri(Uri.parse(myHistoryUrl))
                .setExtras(extra_history).build()
            queueItemList.add(MediaSession.QueueItem(historyMediaDescription, 0))

            bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", queueItemList)
            bundle.putInt("hicar.media.bundle.RESULT", 0)
            bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
            bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", 1)
            // The page index is set to the list size, which is 1 here.
            bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", queueItemList.size)
            mediaSession?.sendSessionEvent(action, bundle)

            val pro = HashMap<String, Any>()
            pro["load_consuming"] = 0
            trackPageLoaded(HI_CAR_MINE_PAGE, getTrackPageName(currentIndexName), pro)
        }
    }

    /**
     * page_start for page 1 is tracked before the login check, so it is recorded even when logged
     * out. When logged in, the model gets page - 1 and pageSize, and the closure receives the
     * bundle and start time to send the reply and measure load time.
     */
    private fun getHistoryListHiCar(action: String, extras: Bundle?) {
        val bundle = Bundle()
        val parentId = extras?.getString("hicar.media.bundle.PARENT_ID")
        val page = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_INDEX", 1)
        val pageSize = extras?.getInt("hicar.media.bundle.QUEUE_PAGE_SIZE", 0)
        if (page == 1) {
            trackPageStart(HI_CAR_MY_HISTORY_PAGE, getTrackPageName(currentIndexName))
        }
        val pageStartTime = TimeUtils.now()
        if (!UserCenter.getInstance().isLogin) {
            showLoginDialog()
            bundle.putInt("hicar.media.bundle.RESULT", 0)
            bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", arrayListOf())
            bundle.putString("hicar.media.bundle.PARENT_ID", parentId)
            bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", pageSize!! * page!!)
            bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page)
            mediaSession?.sendSessionEvent(action, bundle)
        } else {
            hiCarModel.playHistoryList(page!! - 1, pageSize!!,
                HiCarPresenterGetHistoryListHiCarClosure(this, bundle, parentId, pageSize, page, action, pageStartTime))
        }
    }

    /**
     * Every queue icon url in this class passes through OssUtil.build with the fixed arguments
     * 200, 0, 90 and "webp".
     */
    fun ossImageChange(url: String?): String {
        return OssUtil.build(url, 200, 0, 90, "webp")
    }

    /**
     * Dialog requests go out as a DIALOG session event with a dialog id, a title, content and a
     * left button. Only the WWAN dialog's clicks are acted on in dialogAction.
     */
    private fun showLoginDialog() {
        val bundle = Bundle()
        bundle.putString("hicar.media.bundle.DIALOG_ID", "hicar_login_dialog")
        bundle.putInt("hicar.media.bundle.RESULT", 0)
        bundle.putString("hicar.media.bundle.DIALOG_TITLE", "示例电台")
        bundle.putString("hicar.media.bundle.DIALOG_CONTENT", "\u8d26\u53f7\u672a\u767b\u5165\uff0c\u8bf7\u5728\u5b89\u5168\u7684\u60c5\u51b5\u4e0b\u5728\u624b\u673a\u7aef\u767b\u5165\u5e94\u7528\u8d26\u53f7\u540e\u91cd\u8bd5\u3002")
        bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT", "知道了")
        mediaSession?.sendSessionEvent("hicar.media.action.DIALOG", bundle)
    }

    //无网络展示弹框
    private fun showNoNetWorkDialog() {
        val bundle = Bundle()
        bundle.putString("hicar.media.bundle.DIALOG_ID", "hicar_no_network_dialog")
        bundle.putInt("hicar.media.bundle.RESULT", 0)
        bundle.putString("hicar.media.bundle.DIALOG_TITLE", "示例电台")
        bundle.putString("hicar.media.bundle.DIALOG_CONTENT", "\u5f53\u524d\u65e0\u7f51\u7edc\u4fe1\u53f7\uff0c\u8bf7\u5728\u5b89\u5168\u60c5\u51b5\u4e0b\u5728\u624b\u673a\u7aef\u542f\u7528\u7f51\u7edc\u540e\u64ad\u653e\u3002")
        bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT", "知道了")
        mediaSession?.sendSessionEvent("hicar.media.action.DIALOG", bundle)
    }

    //非wifi环境展示弹框
    private fun showWWANNetWorkDialog() {
        val bundle = Bundle()
        bundle.putString("hicar.media.bundle.DIALOG_ID", "hicar_wwan_network_dialog")
        bundle.putInt("hicar.media.bundle.RESULT", 0)
        bundle.putString("hicar.media.bundle.DIALOG_TITLE", "示例电台")
        bundle.putString("hicar.media.bundle.DIALOG_CONTENT", "\u5f53\u524d\u4e3a\u975e WLAN \u7f51\u7edc\uff0c\u7ee7\u7eed\u64ad\u653e\u5c06\u4f7f\u7528\u624b\u673a\u6570\u636e\u6d41\u91cf\u5e76\u53ef\u80fd\u4ea7 \u751f\u4e00\u5b9a\u7684\u6d41\u91cf\u8d39\u7528(\u7531\u8fd0\u8425\u5546\u6536\u53d6)\uff0c\u662f\u5426\u5141\u8bb8\u64ad\u653e?")
        bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT", "总是允许")
        bundle.putString("hicar.media.bundle.DIALOG_RIGHT_BUTTON_TEXT", "取消")
        mediaSession?.sendSessionEvent("hicar.media.action.DIALOG", bundle)
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        val type = event.type
        when (type) {
            6 -> {
                if (currentIndexName == "AJMD_tab_我的") {
                    updateList("AJMD_tab_我的")
                }
            }

            32 -> {
                showWWANNetWorkDialog()
            }

            37 -> {
                cancelDialog("hicar_wwan_network_dialog")
            }

            34 -> {
                if (currentIndexName == "AJMD_tab_我的") {
                    updateList("AJMD_tab_我的")
                }
            }
        }
    }
}
