/*
 * Wraps the QuickTracking analytics SDK. It pre-initializes and initializes the SDK once, syncs
 * the logged-in user's profile as global properties, and reports page views, clicks, results and a
 * timed manuscript play event. Home and article-detail page starts are posted to a main-thread
 * handler with a 100 ms delay. An end that arrives before the post fires cancels it, so no
 * start/end pair is sent, and updates made during the wait are merged into the pending state. The
 * play timer keeps one session at a time in shared fields that startManuscriptPlay opens,
 * setManuscriptPlayProperties refreshes and endManuscriptPlay closes.
 */
package com.belnoro.android.base.stat.quicktracking

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.quick.qt.analytics.QtTrackAgent
import com.quick.qt.analytics.timeevent.BGDurationMode
import com.quick.qt.commonsdk.QtConfigure
import org.json.JSONObject
import java.util.Calendar
import java.util.HashMap

object QuickTrackingManager {

    private const val QT_LOG = "QuickTrackingManager"

    /**
     * Logs at error level under the fixed tag, with the type in square brackets before the
     * message: type "play" and msg "x" give "[play] x".
     */
    internal fun qtLog(type: String, msg: String) {
        Log.e(QT_LOG, "[$type] $msg")
    }

    /**
     * A null or empty map gives the string of an empty JSON object. Null values are mapped to
     * JSONObject.NULL so their keys are kept. If JSONObject.put throws, for example on a
     * non-finite double, the map's own toString is returned instead.
     */
    private fun eventParamsToJson(params: Map<String, Any?>?): String {
        val json = JSONObject()
        if (params.isNullOrEmpty()) return json.toString()
        return try {
            for ((k, v) in params) {
                json.put(k, v ?: JSONObject.NULL)
            }
            json.toString()
        } catch (_: Exception) {
            params.toString()
        }
    }

    /**
     * Volatile, so a flag set by preInit or init on one thread is seen by later callers on other
     * threads. Most public methods do nothing until isInitialized is true.
     */
    @Volatile
    private var isPreInitialized = false

    @Volatile
    private var isInitialized = false

    /**
     * True from dispatchHomePageStart until endHomePageView. Updates and ends only reach the SDK
     * while it is true, so onPageEnd is sent only after a matching onPageStart.
     */
    private var homeSdkStarted = false
    /**
     * The same rule as homeSdkStarted, for the article details page: set in
     * dispatchArticleDetailsPageStart and cleared in endArticleDetailsPageView.
     */
    private var detailSdkStarted = false
    /**
     * Bound to the main looper, so the delayed page-start runnables always run on the main thread,
     * whichever thread posted them.
     */
    private val pageHandler = Handler(Looper.getMainLooper())

    /**
     * Its fields are var because updateHomePageView overwrites them in place while a start waits.
     * The posted runnable captured this same instance, so it dispatches the latest values.
     */
    private data class PendingHomeStart(
        var channelName: String,
        var pageCode: String,
        var pageName: String,
        var currentPageId: String,
    )

    /**
     * Non-null only while a home start is posted and has neither run nor been cancelled. Both
     * fields are set and cleared together.
     */
    private var pendingHomeStart: PendingHomeStart? = null
    private var pendingHomeStartRunnable: Runnable? = null

    /**
     * Always holds a normalizeArticleId result. It is reset to an empty string when the pending
     * detail start is cancelled.
     */
    private var pendingDetailArticleId: String = ""
    /**
     * The last article passed to updateArticleDetailsPageProperty while the detail start was
     * waiting. It is applied after the start is dispatched, then cleared.
     */
    private var pendingDetailArticle: QtArticleContext? = null
    private var pendingDetailStartRunnable: Runnable? = null

    /**
     * The timer id is the session key: null means no play session. clearManuscriptPlaySession
     * resets this and the four fields below together.
     */
    private var manuscriptPlayTimerId: String? = null
    private var manuscriptPlayArticleId: String? = null
    private var manuscriptPlayHostPage: QtPageInfo? = null
    /**
     * A private copy of the properties last sent to the timer. It is used to fill blank fields
     * before the timer ends and as a title fallback.
     */
    private var manuscriptPlayLastParams: Map<String, Any?>? = null
    private var manuscriptPlayPaused = false

    /** 上次注册的用户画像全局属性 key（退出登录或重新同步时注销） */
    private var lastUserProfileGlobalKeys: Set<String> = emptySet()

    fun isPreInitialized(): Boolean = isPreInitialized

    fun isInitialized(): Boolean = isInitialized

    /**
     * Both values must be non-blank. Otherwise preInit logs and returns, and init then returns
     * without initializing.
     */
    private fun isConfigured(): Boolean = appKey().isNotBlank() && primaryDomain().isNotBlank()

    @JvmStatic
    fun preInit(context: Context) {
        // Returns at once after one successful run.
        if (isPreInitialized) {
            return
        }
        if (!isConfigured()) {
            LogUtils.e("QuickTracking skip preInit: appKey or domain is empty, fill QtConstants first")
            return
        }
        val app = context.applicationContext
        // Domain, logging (on only for test/UAT builds), background duration mode and an event
        // time interval of 5000 are set before QtConfigure.preInit. The flag is set only after
        // preInit returns.
        QtConfigure.setCustomDomain(primaryDomain(), standbyDomain())
        QtConfigure.setLogEnabled(AppManager.getInstance().isTestOrUat)
        QtConfigure.setEventTimeBgMode(BGDurationMode.Automatic)
        QtConfigure.setEventTimeInterval(5000)
        QtConfigure.preInit(app, appKey(), channel())
        isPreInitialized = true
    }

    @JvmStatic
    fun init(context: Context) {
        if (isInitialized) {
            return
        }
        // Runs preInit if needed, then gives up if pre-initialization still did not happen, for
        // example because the key or domain is blank.
        if (!isPreInitialized) {
            preInit(context)
        }
        if (!isPreInitialized) {
            return
        }
        val app = context.applicationContext
        QtConfigure.init(app, appKey(), channel(), 1, "")
        // The flag is set before syncLoginProfileIfNeeded because updateUserProfile returns early
        // while isInitialized is false.
        isInitialized = true
        syncLoginProfileIfNeeded()
        // Reached only on the first successful init, since later calls return at the isInitialized
        // check.
        QtManuscriptPlayTracker.ensureStarted()
    }

    @JvmStatic
    fun onProfileSignIn(userId: String?) {
        if (!isInitialized) {
            return
        }
        // Null or blank ids are dropped, so the SDK never receives an empty account.
        if (userId.isNullOrBlank()) {
            return
        }
        QtTrackAgent.onProfileSignIn(userId)
    }

    @JvmStatic
    fun onProfileSignOff() {
        if (!isInitialized) {
            return
        }
        // Profile global properties are unregistered before sign-off, so they are not attached to
        // later events.
        clearUserProfileGlobalProperties()
        QtTrackAgent.onProfileSignOff()
    }

    /**
     * 登录后同步用户画像：先 `onProfileSignIn`，再注册全局属性并上报 `$$_user_profile`。
     */
    @JvmStatic
    fun updateUserProfile() {
        if (!isInitialized) return
        if (!UserCenter.getInstance().isLogin) {
            return
        }

        val user = UserCenter.getInstance().user ?: return
        val userIdLong = user.userId
        // Users with a non-positive id are skipped. The id is sent as its decimal string (12345L
        // becomes "12345"), both as the sign-in account and as _user_id.
        if (userIdLong <= 0L) {
            return
        }

        val mid = userIdLong.toString()
        onProfileSignIn(mid)

        // _user_id and registration_source are always present. The three optional fields follow
        // only when they are non-blank after trimming.
        val params = hashMapOf<String, Any?>(
            "_user_id" to mid,
            "registration_source" to "手机号注册"
        )

        putIfNotBlank(params, "gender", StringUtils.getStringData(user.sex))
        putIfNotBlank(params, "age", ageFromBirthday(user.birthday))
        putIfNotBlank(params, "first_account_regist_date", StringUtils.getStringData(user.registerTime))

        // Old keys are unregistered first, so a field that is now blank, such as a cleared
        // birthday, does not keep its earlier global value. The new key set is then recorded for
        // the next clear or sign-off.
        clearUserProfileGlobalProperties()
        QtTrackAgent.registerGlobalProperties(AppManager.INSTANCE.application, params)
        lastUserProfileGlobalKeys = params.keys.toSet()
        // The same map is also reported once as a "$$_user_profile" event.
        QtTrackAgent.onEventObject(
            AppManager.INSTANCE.application,
            "\$\$_user_profile",
            params
        )
    }

    /** 先 unregister 上次全局属性，再清空记录 */
    private fun clearUserProfileGlobalProperties() {
        // With nothing recorded, no SDK calls are made. Emptying the set afterwards makes a second
        // call a no-op.
        if (lastUserProfileGlobalKeys.isEmpty()) return
        val app = AppManager.INSTANCE.application
        lastUserProfileGlobalKeys.forEach { key ->
            QtTrackAgent.unregisterGlobalProperty(app, key)
        }
        lastUserProfileGlobalKeys = emptySet()
    }

    private fun putIfNotBlank(target: MutableMap<String, Any?>, key: String, value: String?) {
        // Null or whitespace-only values are skipped, and the stored value is the trimmed one.
        val trimmed = value?.trim().orEmpty()
        if (trimmed.isNotEmpty()) {
            target[key] = trimmed
        }
    }

    /**
     * Reads year, month and day from the first three parts of the first 10 characters, split on
     * '-', '/' or '.'. The age is the year difference, minus one if this year's birthday has not
     * come yet: born in year Y on month 5 day 20 and checked in month 3 of year Y+34 gives 34 - 1
     * = 33. Non-numeric parts throw and yield an empty string, as do results outside 0..150.
     */
    private fun ageFromBirthday(birthday: String?): String {
        if (birthday.isNullOrBlank()) return ""
        return try {
            val normalized = birthday.trim().take(10)
            val parts = normalized.split("-", "/", ".")
            if (parts.size < 3) return ""
            val year = parts[0].toInt()
            val month = parts[1].toInt()
            val day = parts[2].toInt()
            val today = Calendar.getInstance()
            var age = today.get(Calendar.YEAR) - year
            // Calendar.MONTH is zero-based, so 1 is added to compare it with the 1-based month in
            // the string.
            val currentMonth = today.get(Calendar.MONTH) + 1
            val currentDay = today.get(Calendar.DAY_OF_MONTH)
            if (currentMonth < month || (currentMonth == month && currentDay < day)) {
                age--
            }
            if (age in 0..150) age.toString() else ""
        } catch (_: Exception) {
            ""
        }
    }

    /** 进程退出前结束播放计时并通知 SDK */
    @JvmStatic
    fun onKillProcess(context: Context?) {
        // A null context returns without ending the timer.
        if (context == null) return
        // Ends any running play timer with reason killProcess, which also clears the play page
        // stamp, before notifying the SDK.
        endManuscriptPlay("killProcess")
        QtTrackAgent.onKillProcess(context.applicationContext)
    }

    /**
     * Returns true only if a start was still waiting. Callers use this to know that no onPageStart
     * was sent, so no onPageEnd is due.
     */
    private fun cancelPendingHomeStart(): Boolean {
        val runnable = pendingHomeStartRunnable ?: return false
        pageHandler.removeCallbacks(runnable)
        pendingHomeStartRunnable = null
        pendingHomeStart = null
        return true
    }

    private fun cancelPendingDetailStart(): Boolean {
        val runnable = pendingDetailStartRunnable ?: return false
        pageHandler.removeCallbacks(runnable)
        pendingDetailStartRunnable = null
        pendingDetailArticleId = ""
        pendingDetailArticle = null
        return true
    }

    private fun dispatchHomePageStart(pending: PendingHomeStart) {
        // The started flag is set first, then onPageStart is sent, then setPageProperty with the
        // values held in the pending holder.
        homeSdkStarted = true
        QtTrackAgent.onPageStart(pending.pageCode)
        applyHomePageProperty(
            pageCode = pending.pageCode,
            pageName = pending.pageName,
            channelName = pending.channelName,
            updateOnly = false,
            currentPageId = pending.currentPageId
        )
    }

    private fun dispatchArticleDetailsPageStart(articleId: String) {
        detailSdkStarted = true
        val normalizedId = normalizeArticleId(articleId)
        val setPageParams = buildHomePageParams(
            pageInfo = QtPageInfo.articleDetails(),
            eventCode = "article_details_pg",
        )
        // The article id is added only when the normalized id is non-empty.
        if (normalizedId.isNotEmpty()) {
            setPageParams["article_id"] = normalizedId
        }
        QtTrackAgent.onPageStart("article_details_pg")
        QtTrackAgent.setPageProperty(
            AppManager.INSTANCE.application,
            "article_details_pg",
            setPageParams,
        )
        // An article stashed during the wait is applied now, through a second setPageProperty call
        // with its full properties.
        val pendingArticle = pendingDetailArticle
        if (pendingArticle != null) {
            pendingDetailArticle = null
            updateArticleDetailsPagePropertyInternal(pendingArticle)
        }
    }

    /**
     * 首页页面开始：延迟 100ms 启动，期间重复调用只保留最后一次。
     */
    @JvmStatic
    @JvmOverloads
    fun startHomePageView(
        channelName: String,
        pageCode: String = "home_pg",
        pageName: String = "首页",
        currentPageId: String = "",
        pageIsNews: Boolean = true,
    ) {
        if (!isInitialized) return
        // Calls with pageIsNews false are ignored entirely, here and in update and end.
        if (!pageIsNews) {
            return
        }
        // Cancelling first means rapid calls keep only the last one. Two calls 50 ms apart produce
        // one start, 100 ms after the second call.
        cancelPendingHomeStart()
        val pending = PendingHomeStart(
            channelName = channelName,
            pageCode = pageCode,
            pageName = pageName,
            currentPageId = currentPageId,
        )
        pendingHomeStart = pending
        val runnable = Runnable {
            // The pending fields are cleared before dispatching, so later updates go straight to
            // setPageProperty instead of to the stale holder.
            pendingHomeStartRunnable = null
            pendingHomeStart = null
            dispatchHomePageStart(pending)
        }
        pendingHomeStartRunnable = runnable
        pageHandler.postDelayed(runnable, 100L)
    }

    /**
     * 首页
     * 若已 pending，只合并最新频道/页面属性；若已 start，直接 setPageProperty。
     */
    @JvmStatic
    @JvmOverloads
    fun updateHomePageView(
        channelName: String,
        pageCode: String = "home_pg",
        pageName: String = "首页",
        currentPageId: String = "",
        pageIsNews: Boolean = true,
    ) {
        if (!isInitialized) return
        if (!pageIsNews) {
            return
        }
        // While a start waits, the new arguments are written into the holder the runnable
        // captured, and no SDK call is made now.
        val pending = pendingHomeStart
        if (pending != null) {
            pending.channelName = channelName
            pending.pageCode = pageCode
            pending.pageName = pageName
            pending.currentPageId = currentPageId
            return
        }
        // Neither waiting nor started: the update is dropped.
        if (!homeSdkStarted) {
            return
        }
        applyHomePageProperty(
            pageCode = pageCode,
            pageName = pageName,
            channelName = channelName,
            updateOnly = true,
            currentPageId = currentPageId
        )
    }

    @JvmStatic
    @JvmOverloads
    fun endHomePageView(
        pageCode: String = "home_pg",
        pageName: String = "",
        channelName: String = "",
        currentPageId: String = "",
        pageIsNews: Boolean = true,
    ) {
        if (!isInitialized) return
        if (!pageIsNews) {
            return
        }
        // If the start was still waiting, it is cancelled and nothing is reported.
        if (cancelPendingHomeStart()) {
            return
        }
        if (!homeSdkStarted) {
            return
        }
        // The flag is cleared before the SDK calls, so a repeated end returns early.
        homeSdkStarted = false
        // A blank page name falls back to the same default name that startHomePageView uses. A
        // final property update is sent before onPageEnd.
        val effectivePageName = pageName.ifBlank { "首页" }
        applyHomePageProperty(
            pageCode = pageCode,
            pageName = effectivePageName,
            channelName = channelName,
            updateOnly = true,
            currentPageId = currentPageId,
        )
        QtTrackAgent.onPageEnd(pageCode)
        val effectiveCurrentPageId = if (currentPageId.isNotBlank()) currentPageId else pageCode
        QtPageInfo(
            currentPageId = effectiveCurrentPageId,
            currentPageName = effectivePageName,
            currentChannelName = channelName,
        )
    }

    /** @see startHomePageView */
    @Deprecated("Use startHomePageView / updateHomePageView")
    @JvmStatic
    @JvmOverloads
    fun trackHomePageResume(
        channelName: String,
        pageCode: String = "home_pg",
        pageName: String = "首页",
    ) {
        // pageIsNews defaults to true and currentPageId to an empty string.
        startHomePageView(channelName, pageCode, pageName)
    }

    /** @see endHomePageView */
    @Deprecated("Use endHomePageView")
    @JvmStatic
    @JvmOverloads
    fun trackHomePagePause(pageCode: String = "home_pg", channelName: String = "") {
        // An empty pageName makes endHomePageView use its default name.
        endHomePageView(pageCode = pageCode, pageName = "", channelName = channelName)
    }

    private fun applyHomePageProperty(
        pageCode: String,
        pageName: String,
        channelName: String,
        updateOnly: Boolean = false,
        currentPageId: String = "",
    ) {
        // A blank currentPageId falls back to the page code: ("home_pg", "") gives current_page_id
        // "home_pg".
        val effectiveCurrentPageId = if (currentPageId.isNotBlank()) currentPageId else pageCode
        val pageInfo = QtPageInfo(
            currentPageId = effectiveCurrentPageId,
            currentPageName = pageName,
            currentChannelName = channelName,
        )
        val setPageParams = buildHomePageParams(
            pageInfo = pageInfo,
            eventCode = pageCode,
        )
        QtTrackAgent.setPageProperty(
            AppManager.INSTANCE.application,
            pageCode,
            setPageParams,
        )
    }

    /**
     * The four base keys are always set. current_channel_name is added, trimmed, only when the
     * channel is not blank.
     */
    private fun buildHomePageParams(pageInfo: QtPageInfo, eventCode: String): HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>(
            "event_type" to "pageview",
            "event_code" to eventCode,
            "current_page_id" to pageInfo.currentPageId,
            "current_page_name" to pageInfo.currentPageName,
        )
        if (pageInfo.currentChannelName.isNotBlank()) {
            params["current_channel_name"] = pageInfo.currentChannelName.trim()
        }
        return params
    }

    /**
     * home_clk 点击统计。
     *
     * @param hostPage 点击所在页面
     * @param ignoreAlreadyPlaying 为 true 时不检查该稿件是否正在播放
     */
    @JvmStatic
    @JvmOverloads
    fun trackHomeClick(
        article: QtArticleContext,
        hostPage: QtPageInfo = QtPageInfo.home(),
        ignoreAlreadyPlaying: Boolean = false,
    ) {
        if (!isInitialized) return
        // When the isNews gate constant is enabled, only articles whose isNews() is 1 are
        // reported.
        if (article.isNews() != 1 &&
            QtConstants.QT_ISNEWS_GATE_ENABLED
        ) {
            return
        }
        if (!hasTrackableArticle(article)) {
            return
        }

        // Only types in the isPlayTrackableArticleType list are reported.
        val articleType = article.articleType()
        if (!isPlayTrackableArticleType(articleType)) {
            return
        }

        // Unless ignoreAlreadyPlaying is set, a click on the article that is playing right now is
        // not reported.
        if (!ignoreAlreadyPlaying &&
            isArticleCurrentlyPlaying(
                articleId = article.articleId(),
                articleType = articleType,
            )
        ) {
            return
        }

        val params = QtArticlePropertiesBuilder.build(
            article = article,
            pageInfo = hostPage,
        ).apply {
            put("event_type", "click")
            put("event_code", "home_clk")
        }
        QtTrackAgent.onEventObject(
            AppManager.INSTANCE.application,
            "home_clk",
            params,
            hostPage.currentPageId,
        )
    }

    /**
     * 播放列表切到新位置时，按新条目上报 home_clk（不检查是否正在播放）。
     */
    @JvmStatic
    fun trackHomeClickForPlaySkip(mediaAgent: MediaAgent?, newPosition: Int) {
        // Negative or out-of-range positions, a missing play list, and entries that are not
        // PlayListItem are ignored. trackHomeClick still applies its own init and article checks.
        if (mediaAgent == null || newPosition < 0) return
        val playList = mediaAgent.playList ?: return
        if (newPosition >= playList.size) return
        val playListItem = playList[newPosition] as? PlayListItem ?: return
        val article = QtTopicMapper.fromPlayListItem(playListItem)
        // The host page is resolved from the same agent that owns the play list.
        val hostPage = resolvePlayHostPage(mediaAgent)
        trackHomeClick(article, hostPage, ignoreAlreadyPlaying = true)
    }

    private fun isArticleCurrentlyPlaying(articleId: String, articleType: String): Boolean {
        val targetId = normalizeArticleId(articleId)
        if (targetId.isEmpty()) return false

        // Returns false unless the player status reports playing.
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return false
        val playing = mediaContext.mediaStatus ?: return false
        if (!playing.isPlay) return false

        // For album types, the comparison is made against the album agent's topicId.
        if (articleType == "audio_album" || articleType == "album") {
            val albumAgent = mediaContext.mediaAgent as? AlbumAgent ?: return false
            return normalizeArticleId(albumAgent.topicId) == targetId
        }

        // For other types, a match on the current item's topicId, albumTopicId or parent album
        // topicId counts, each only when positive. Target "88" matches an item with topicId 0 and
        // albumTopicId 88.
        val currentMedia = mediaContext.currentMediaInfo as? PlayListItem ?: return false
        if (currentMedia.topicId > 0L &&
            normalizeArticleId(currentMedia.topicId.toString()) == targetId
        ) {
            return true
        }
        if (currentMedia.albumTopicId > 0L &&
            normalizeArticleId(currentMedia.albumTopicId.toString()) == targetId
        ) {
            return true
        }
        val parentAlbumTopicId = currentMedia.parentAlbum?.topicId ?: 0L
        if (parentAlbumTopicId > 0L &&
            normalizeArticleId(parentAlbumTopicId.toString()) == targetId
        ) {
            return true
        }
        return false
    }

    /**
     * Exact string match against the list, so any other value, including a different casing,
     * returns false.
     */
    @JvmStatic
    fun isPlayTrackableArticleType(type: String): Boolean =
        when (type) {
            "program", "cut", "album", "audio", "bocai", "topic", "video", "audio_album" -> true
            else -> false
        }

    /**
     * 稿件播放计时开始；同一稿件重复调用时复用当前计时。
     */
    @JvmStatic
    @JvmOverloads
    fun startManuscriptPlay(
        article: QtArticleContext,
        hostPage: QtPageInfo = resolvePlayHostPage(),
    ) {
        if (!isInitialized) return
        if (!hasTrackableArticle(article)) {
            return
        }
        val articleType = article.articleType()
        val articleId = article.articleId()

        // The article ids are compared as raw strings. For the same article, the timer is not
        // restarted: it is resumed if paused, and the properties are refreshed.
        if (manuscriptPlayTimerId != null && manuscriptPlayArticleId == articleId) {
            if (manuscriptPlayPaused) {
                resumeManuscriptPlay()
            }
            // The host page is replaced only when upgrading from "other_pg" to a concrete,
            // non-blank page.
            if (manuscriptPlayHostPage?.currentPageId == "other_pg" &&
                hostPage.currentPageId.isNotBlank() &&
                hostPage.currentPageId != "other_pg"
            ) {
                manuscriptPlayHostPage = hostPage
            }
            setManuscriptPlayProperties(article)
            return
        }

        // A different article ends the old session with "switchTrack", which keeps the play page
        // stamp.
        if (manuscriptPlayTimerId != null) {
            endManuscriptPlay("switchTrack")
        }

        val timerId = QtTrackAgent.eventTimerStart(
            AppManager.INSTANCE.application,
            "manuscript_play",
        )
        // A null or blank id from the SDK clears the session, and nothing is tracked.
        if (timerId.isNullOrBlank()) {
            clearManuscriptPlaySession()
            return
        }

        // The session must be recorded before setManuscriptPlayProperties, which returns early
        // while there is no timer id.
        manuscriptPlayTimerId = timerId
        manuscriptPlayArticleId = articleId
        manuscriptPlayHostPage = hostPage
        manuscriptPlayPaused = false

        setManuscriptPlayProperties(article)
    }

    /**
     * 计时进行中刷新计时属性。
     * @param article 当前播放稿件；须可追踪
     * @param hostPage 为空时沿用开始计时时的宿主页
     */
    @JvmStatic
    @JvmOverloads
    fun setManuscriptPlayProperties(
        article: QtArticleContext,
        hostPage: QtPageInfo? = null,
    ) {
        // A no-op when no session exists or the article id is not trackable.
        val timerId = manuscriptPlayTimerId ?: return
        if (!hasTrackableArticle(article)) return

        // The explicit hostPage is used, else the page stored at the start of the session. If both
        // are null, nothing is sent.
        val pageInfo = hostPage ?: manuscriptPlayHostPage ?: return
        val params = QtArticlePropertiesBuilder.build(
            article = article,
            pageInfo = pageInfo,
        )

        // "是" is set when isNews() is 1, "否" otherwise.
        params["originality"] = if (article.isNews() == 1) {
            "是"
        } else {
            "否"
        }

        // Two separate copies are made: one is kept for filling blanks before the end, and the
        // other is handed to the SDK.
        manuscriptPlayLastParams = HashMap(params)
        QtTrackAgent.setTimerProperties(timerId, HashMap(params))
    }

    /**
     * 显式暂停计时。
     */
    @JvmStatic
    fun pauseManuscriptPlay() {
        val timerId = manuscriptPlayTimerId ?: return
        // A repeated pause returns early, so eventTimerPause is called at most once per pause.
        // resumeManuscriptPlay mirrors this.
        if (manuscriptPlayPaused) return
        QtTrackAgent.eventTimerPause(timerId)
        manuscriptPlayPaused = true
    }

    /**
     * 显式恢复计时。
     */
    @JvmStatic
    fun resumeManuscriptPlay() {
        val timerId = manuscriptPlayTimerId ?: return
        if (!manuscriptPlayPaused) return
        QtTrackAgent.eventTimerResume(timerId)
        manuscriptPlayPaused = false
    }

    /**
     * 稿件播放计时结束。
     */
    @JvmStatic
    @JvmOverloads
    fun endManuscriptPlay(reason: String = "end", endedAgent: MediaAgent? = null) {
        // With no session, the fields are still cleared and the stamp is handled by the same
        // reason rule.
        val timerId = manuscriptPlayTimerId ?: run {
            clearManuscriptPlaySession()
            if (!shouldKeepPlayPageStamp(reason)) {
                clearPlayPageStamp(endedAgent)
            }
            return
        }
        // Blanks are filled before eventTimerEnd, so the final properties are on the timer when it
        // ends.
        fillMissingManuscriptPlayPropsBeforeEnd()
        QtTrackAgent.eventTimerEnd(timerId)
        clearManuscriptPlaySession()
        // The stamp is kept for "switchTrack", "switch" and "pause". Any other reason, including
        // the default "end", clears it.
        if (!shouldKeepPlayPageStamp(reason)) {
            clearPlayPageStamp(endedAgent)
        }
    }

    /**
     * 结束计时前，用当前媒体信息补全 [manuscriptPlayLastParams] 中为空的稿件字段。
     */
    private fun fillMissingManuscriptPlayPropsBeforeEnd() {
        val timerId = manuscriptPlayTimerId ?: return
        val lastParams = manuscriptPlayLastParams ?: return
        // Runs only when the current media maps to the same normalized article id as the timer.
        val timerArticleId = normalizeArticleId(manuscriptPlayArticleId)
        if (timerArticleId.isEmpty()) return

        val mediaArticle = QtTopicMapper.fromMediaContext(MediaManager.sharedInstance().mediaContext)
            ?: return
        val mediaArticleId = normalizeArticleId(mediaArticle.articleId())
        if (mediaArticleId.isEmpty() || mediaArticleId != timerArticleId) return

        val lastArticleId = lastParams["article_id"]?.toString()?.trim().orEmpty()
        // Stops if the stored params carry a different non-empty article_id.
        if (lastArticleId.isNotEmpty() && lastArticleId != timerArticleId) return

        val filled = HashMap<String, Any?>(lastParams)
        val fields = mutableListOf<String>()

        // Writes only when the source value is non-blank and the stored value is missing or blank.
        // Each filled key is recorded.
        fun fillIfBlank(key: String, value: String?) {
            val source = value?.trim().orEmpty()
            if (source.isEmpty()) return
            val target = filled[key]?.toString()?.trim().orEmpty()
            if (target.isEmpty()) {
                filled[key] = source
                fields += key
            }
        }

        fillIfBlank("article_name", mediaArticle.articleName())
        fillIfBlank("article_id", mediaArticleId)
        fillIfBlank("article_type", mediaArticle.articleType())

        // The author is replaced when the stored value is empty or is the fixed default author
        // string, and the media author is non-empty and not that string.
        val currentAuthor = filled["article_author"]?.toString()?.trim().orEmpty()
        val mediaAuthor = mediaArticle.articleAuthor().trim()
        if (mediaAuthor.isNotEmpty() &&
            mediaAuthor != "阿基米德" &&
            (currentAuthor.isEmpty() || currentAuthor == "阿基米德")
        ) {
            filled["article_author"] = mediaAuthor
            fields += "article_author"
        }

        // The create date is filled only when the media date is positive and the stored value is
        // missing, not a Number, or not positive.
        val createMs = mediaArticle.articleCreateDateMs()
        if (createMs > 0L) {
            val currentCreateMs = (filled["current_create_date"] as? Number)?.toLong() ?: 0L
            if (currentCreateMs <= 0L) {
                filled["current_create_date"] = createMs
                fields += "current_create_date"
            }
        }

        // When nothing was filled, no SDK call is made.
        if (fields.isEmpty()) return

        manuscriptPlayLastParams = filled
        QtTrackAgent.setTimerProperties(timerId, HashMap(filled))
    }

    private fun playMediaCtx(article: QtArticleContext? = null): String {
        val title = resolvePlayTitle(article)
        val playerState = resolvePlayerStateLabel()
        return "title=$title player=$playerState"
    }

    /**
     * The title fallback order is: article name, then article_name from the last timer params,
     * then the current item's showName, then "-".
     */
    private fun resolvePlayTitle(article: QtArticleContext? = null): String {
        article?.articleName()?.trim().orEmpty().takeIf { it.isNotEmpty() }?.let { return it }
        (manuscriptPlayLastParams?.get("article_name")?.toString()?.trim())
            ?.takeIf { it.isNotEmpty() }?.let { return it }

        val mediaContext = MediaManager.sharedInstance().mediaContext
        val mediaName = (mediaContext?.currentMediaInfo as? PlayListItem)
            ?.showName?.trim().orEmpty()
        if (mediaName.isNotEmpty()) return mediaName

        return "-"
    }

    /**
     * Returns "-" when there is no status. Otherwise it returns the state name with the numeric
     * state in parentheses, or "unknown(n)" when no name is found.
     */
    private fun resolvePlayerStateLabel(): String {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        val status = mediaContext?.mediaStatus ?: return "-"
        val stateName = MediaStatus.getStateName(status.state)
        return if (stateName.isNullOrBlank()) {
            "unknown(${status.state})"
        } else {
            "$stateName(${status.state})"
        }
    }

    /** 切曲或暂停时保留播放页标记 */
    private fun shouldKeepPlayPageStamp(reason: String): Boolean {
        return reason == "switchTrack" || reason == "switch" || reason == "pause"
    }

    private fun clearPlayPageStamp(endedAgent: MediaAgent? = null) {
        // endedAgent takes priority over the agent of the current media context.
        val agent = endedAgent
            ?: MediaManager.sharedInstance().mediaContext?.mediaAgent
        QtPlayPage.clearStamp(agent)
    }

    private fun clearManuscriptPlaySession() {
        manuscriptPlayTimerId = null
        manuscriptPlayArticleId = null
        manuscriptPlayHostPage = null
        manuscriptPlayLastParams = null
        manuscriptPlayPaused = false
    }

    /**
     * 稿件播放的宿主页：优先取子 agent 上的页面标记，其次取 agent 本身的标记。
     */
    @JvmStatic
    @JvmOverloads
    fun resolvePlayHostPage(mediaAgent: MediaAgent? = MediaManager.sharedInstance().mediaContext?.mediaAgent): QtPageInfo {
        // Prefers the sub-agent when it has page info, else the agent itself. The fields are
        // trimmed, and null is passed on when neither agent has page info. The default argument is
        // evaluated on each call.
        val agent = mediaAgent?.subAgent()?.takeIf { it.hasQtPageInfo() }
            ?: mediaAgent?.takeIf { it.hasQtPageInfo() }
        return QtPageInfo.manuscriptPlayPageFromStamp(
            agent?.run {
                QtPageInfo(
                    currentPageId = qtCurrentPageId.trim(),
                    currentPageName = qtCurrentPageName.trim(),
                    currentChannelName = qtCurrentChannelName.trim(),
                )
            },
        )
    }

    /**
     * 单次稿件播放上报（已改 Timer）。
     * @see startManuscriptPlay Timer 流程
     */
    @Deprecated("Use Timer API startManuscriptPlay/endManuscriptPlay")
    @JvmStatic
    fun trackManuscriptPlay(
        article: QtArticleContext,
        hostPage: QtPageInfo,
    ) {
        // Starts and then at once ends with "legacyTrack", which is not a keep reason, so the
        // stamp is cleared. If the same article was already being timed, this ends that timer.
        startManuscriptPlay(article, hostPage)
        endManuscriptPlay("legacyTrack")
    }

    /**
     * 延迟 100ms 再启动稿件详情页统计，期间结束则直接取消。
     */
    @JvmStatic
    @JvmOverloads
    fun startArticleDetailsPageView(articleId: String = "") {
        if (!isInitialized) return
        // Uses the same 100 ms delay as the home page start. The id is normalized once and
        // captured by the runnable.
        cancelPendingDetailStart()
        val normalizedId = normalizeArticleId(articleId)
        pendingDetailArticleId = normalizedId
        val runnable = Runnable {
            pendingDetailStartRunnable = null
            dispatchArticleDetailsPageStart(normalizedId)
        }
        pendingDetailStartRunnable = runnable
        pageHandler.postDelayed(runnable, 100L)
    }

    /** 设置稿件详情页属性；启动尚在等待时先暂存，启动后再设置 */
    @JvmStatic
    fun updateArticleDetailsPageProperty(article: QtArticleContext): Map<String, Any?> {
        if (!isInitialized) {
            return emptyMap()
        }
        // While the start waits, the article is stashed (the last one wins) and the built params
        // are returned without an SDK call.
        if (pendingDetailStartRunnable != null) {
            pendingDetailArticle = article
            val normalizedId = normalizeArticleId(article.articleId())
            if (normalizedId.isNotEmpty()) {
                pendingDetailArticleId = normalizedId
            }
            return buildArticleDetailsPageParams(article)
        }
        // Neither waiting nor started: an empty map is returned and nothing is sent.
        if (!detailSdkStarted) {
            return emptyMap()
        }
        return updateArticleDetailsPagePropertyInternal(article)
    }

    private fun buildArticleDetailsPageParams(article: QtArticleContext): HashMap<String, Any?> {
        val pageInfo = QtPageInfo.forPageView(
            eventCode = "article_details_pg",
            eventName = "稿件详情页",
        )
        // The builder output is copied into a new map, then event_type and event_code are set on
        // it.
        val setPageParams = HashMap<String, Any?>(
            QtArticlePropertiesBuilder.build(
                article = article,
                pageInfo = pageInfo,
            )
        )
        setPageParams["event_type"] = "pageview"
        setPageParams["event_code"] = "article_details_pg"
        return setPageParams
    }

    private fun updateArticleDetailsPagePropertyInternal(article: QtArticleContext): Map<String, Any?> {
        val pageInfo = QtPageInfo.forPageView(
            eventCode = "article_details_pg",
            eventName = "稿件详情页",
        )
        // The same map is both sent to the SDK and returned.
        val setPageParams = buildArticleDetailsPageParams(article)
        QtTrackAgent.setPageProperty(
            AppManager.INSTANCE.application,
            "article_details_pg",
            setPageParams,
        )
        return setPageParams
    }

    @JvmStatic
    @JvmOverloads
    fun endArticleDetailsPageView(
        articleId: String = "",
        lastParams: Map<String, Any?>? = null,
    ) {
        if (!isInitialized) return
        // A start that is still waiting is cancelled and nothing is reported. Any stashed article
        // is dropped with it.
        if (cancelPendingDetailStart()) {
            return
        }
        if (!detailSdkStarted) {
            return
        }
        detailSdkStarted = false
        val normalizedId = normalizeArticleId(articleId)
        // A supplied lastParams is used as is. Otherwise, the basic page params are built, with
        // the normalized id when it is not empty.
        val endEventParams = lastParams ?: buildHomePageParams(
            pageInfo = QtPageInfo.articleDetails(),
            eventCode = "article_details_pg",
        ).apply {
            if (normalizedId.isNotEmpty()) {
                this["article_id"] = normalizedId
            }
        }
        // The final properties are set before onPageEnd.
        QtTrackAgent.setPageProperty(
            AppManager.INSTANCE.application,
            "article_details_pg",
            HashMap(endEventParams),
        )
        QtTrackAgent.onPageEnd("article_details_pg")
    }

    /** @see startArticleDetailsPageView */
    @Deprecated("Use startArticleDetailsPageView")
    @JvmStatic
    @JvmOverloads
    fun trackArticleDetailsPageStart(articleId: String = "") {
        startArticleDetailsPageView(articleId)
    }

    /** @see updateArticleDetailsPageProperty */
    @Deprecated("Use updateArticleDetailsPageProperty")
    @JvmStatic
    fun trackArticleDetailsSetPageProperty(article: QtArticleContext) {
        updateArticleDetailsPageProperty(article)
    }

    /** @see endArticleDetailsPageView */
    @Deprecated("Use endArticleDetailsPageView")
    @JvmStatic
    @JvmOverloads
    fun trackArticleDetailsPageEnd(articleId: String = "") {
        endArticleDetailsPageView(articleId)
    }

    @JvmStatic
    fun normalizeArticleId(articleId: String?): String {
        // " 42 " gives "42", while "", " 0 " and "NULL" all give an empty string.
        val normalized = articleId?.trim().orEmpty()
        if (normalized.isEmpty() || normalized == "0" || normalized.equals("null", ignoreCase = true)) {
            return ""
        }
        return normalized
    }

    /** @see updateArticleDetailsPageProperty */
    @Deprecated("Use updateArticleDetailsPageProperty", ReplaceWith("updateArticleDetailsPageProperty(article)"))
    @JvmStatic
    fun trackArticleDetailsPageView(article: QtArticleContext) {
        updateArticleDetailsPageProperty(article)
    }

    /** @see startArticleDetailsPageView */
    @Deprecated("Use startArticleDetailsPageView", ReplaceWith("startArticleDetailsPageView(article.articleId())"))
    @JvmStatic
    fun trackArticleDetailsPageResume(article: QtArticleContext) {
        // The update lands during the 100 ms wait, so it is stashed and applied when the start is
        // dispatched.
        startArticleDetailsPageView(article.articleId())
        updateArticleDetailsPageProperty(article)
    }

    /** @see endArticleDetailsPageView */
    @Deprecated("Use endArticleDetailsPageView", ReplaceWith("endArticleDetailsPageView()"))
    @JvmStatic
    fun trackArticleDetailsPagePause() {
        endArticleDetailsPageView("", null)
    }

    /** 稿件详情页按钮点击 */
    @JvmStatic
    fun trackArticleDetailsClick(
        article: QtArticleContext,
        buttonName: String,
    ) {
        if (!isInitialized) return
        // Uses the same isNews gate and id check as home clicks, but without the type and
        // now-playing checks. The host page is always the article details page.
        if (article.isNews() != 1 &&
            QtConstants.QT_ISNEWS_GATE_ENABLED
        ) return
        if (!hasTrackableArticle(article)) return

        val pageInfo = QtPageInfo.articleDetails()
        val params = QtArticlePropertiesBuilder.build(
            article = article,
            pageInfo = pageInfo,
        ).apply {
            put("event_type", "click")
            put("event_code", "article_details_clk")
            put("button_name", buttonName)
        }
        QtTrackAgent.onEventObject(
            AppManager.INSTANCE.application,
            "article_details_clk",
            params,
            pageInfo.currentPageId,
        )
    }

    /**
     * 稿件详情页结果事件。
     *
     * @param shareChannelName 转发渠道名，为空时不上报
     */
    @JvmStatic
    @JvmOverloads
    fun trackArticleDetailsResult(
        article: QtArticleContext,
        buttonName: String,
        buttonStatus: String,
        shareChannelName: String = "",
    ) {
        if (!isInitialized) return
        if (article.isNews() != 1 &&
            QtConstants.QT_ISNEWS_GATE_ENABLED
        ) return
        if (!hasTrackableArticle(article)) return

        val pageInfo = QtPageInfo.articleDetails()
        val params = QtArticlePropertiesBuilder.build(
            article = article,
            pageInfo = pageInfo,
        ).apply {
            // Unlike clicks, no event_type or event_code is added. share_channel_name is checked
            // with isNotEmpty, so a whitespace-only value is still sent.
            put("button_name", buttonName)
            put("button_status", buttonStatus)
            if (shareChannelName.isNotEmpty()) {
                put("share_channel_name", shareChannelName)
            }
        }
        QtTrackAgent.onEventObject(
            AppManager.INSTANCE.application,
            "article_details_result",
            params,
            pageInfo.currentPageId,
        )
    }

    /**
     * articleId 为空、"0" 或 "null" 时不上报稿件事件。
     */
    private fun hasTrackableArticle(article: QtArticleContext): Boolean {
        // Gives the same result as normalizeArticleId(article.articleId()).isNotEmpty().
        val articleId = article.articleId().trim()
        return articleId.isNotEmpty() && articleId != "0" && !articleId.equals("null", ignoreCase = true)
    }

    private fun syncLoginProfileIfNeeded() {
        // Called from init, so a user who is already logged in gets the profile synced at startup.
        if (UserCenter.getInstance().isLogin) {
            updateUserProfile()
        }
    }

    /**
     * Test/UAT builds append "test" to the key.
     */
    private fun appKey(): String =
        if (AppManager.getInstance().isTestOrUat) {
            "YOUR_QT_APP_KEY" + "test"
        } else {
            "YOUR_QT_APP_KEY"
        }

    private fun primaryDomain(): String = "https://collector.example:8443/"

    private fun standbyDomain(): String = ""

    private fun channel(): String = StringUtils.getStringData(AppManager.getInstance().mChannel)
}
