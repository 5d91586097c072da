/*
 * Splits a viewer's time in a live room into consecutive 30-second windows and tracks one
 * analytics event per window, carrying interaction and gift counters. startSession opens a session
 * and its first window, and the record calls bump counters only while the session is ACTIVE.
 * tickWindowIfNeeded, driven by an outside timer, reports every full window that has passed.
 * stopSession reports those full windows and then one shorter final window, while forceEndSession
 * drops everything without reporting. All state sits in plain fields with no synchronization.
 */
package org.velbevik.newliveroom.stat

import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.support.frame.utils.LogUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 每 30 秒上报一次观看期间的窗口行为；手动结束时上报最后一个窗口。
 */
class LiveRoomUserWindowStatManager {

    companion object {
        private const val TAG = "[LiveUserWindow30]"
    }

    private var sessionId: String? = null

    private var sessionStartTimeMs: Long = 0L

    /**
     * Start of the window being filled. It moves forward in exact 30 000 ms steps, so window edges
     * stay on a grid from sessionStartTimeMs however late the timer fires. Zero means there is no
     * session.
     */
    private var windowStartTimeMs: Long = 0L

    private var seqNo: Int = 0

    private var likeCnt: Int = 0

    private var commentCnt: Int = 0

    private var shareCnt: Int = 0

    private var followCnt: Int = 0

    private var giftCnt: Int = 0

    /**
     * Sum of the raw gift amounts, reported divided by 10, so 25 becomes 2.5.
     */
    private var giftAmountMipiao: Long = 0L

    private var sessionLifecycle: SessionLifecycle = SessionLifecycle.INACTIVE

    fun startSession(): Boolean {
        // A repeated start is refused while a session is ACTIVE or STOPPING.
        if (sessionLifecycle != SessionLifecycle.INACTIVE) return false
        val nowMs = currentTimeMs()
        createNewSessionAtTimeMs(nowMs)
        windowStartTimeMs = sessionStartTimeMs
        sessionLifecycle = SessionLifecycle.ACTIVE
        return true
    }

    fun isSessionActive(): Boolean = sessionLifecycle == SessionLifecycle.ACTIVE

    /** 手动结束：先吃掉所有过期 30s 窗，再结束当前会话并上报一条最后窗（可能 &lt; 30s） */
    fun stopSession(reason: String, trackProperties: HashMap<String, Any>): Boolean {
        if (sessionLifecycle != SessionLifecycle.ACTIVE) return false
        val nowMs = currentTimeMs()
        flushTimerWindows(trackProperties, nowMs)
        val staySecFromStart = staySecondsFromStartMs(windowStartTimeMs, nowMs)
        // Example: started at 0 and stopped at 60 500 ms. The flush reports windows ending at 30
        // 000 and 60 000, and the 0.5 s left is under a second, so this returns false and the
        // session stays ACTIVE.
        if (staySecFromStart < 1.0) return false
        // STOPPING makes isSessionActive false, so record and tick calls are ignored while the
        // last window is reported.
        sessionLifecycle = SessionLifecycle.STOPPING
        val reported = reportManualWindow(nowMs, reason, isSessionEnd = true, trackProperties)
        if (!reported) {
            // On a failed report the session goes back to ACTIVE with its counters intact, so the
            // caller can try the stop again.
            sessionLifecycle = SessionLifecycle.ACTIVE
            return false
        }
        clearSessionState()
        sessionLifecycle = SessionLifecycle.INACTIVE
        return true
    }

    /** 强制结束当前批次（异常路径）：不上报，直接清空状态并关停。 */
    fun forceEndSession(reason: String) {
        // Works from ACTIVE or STOPPING and reports nothing, so the counts of the unfinished
        // window are lost.
        if (sessionLifecycle == SessionLifecycle.INACTIVE) return
        clearSessionState()
        sessionLifecycle = SessionLifecycle.INACTIVE
    }

    /** 定时器触发：补齐所有已满 30s 的窗口 */
    fun tickWindowIfNeeded(trackProperties: HashMap<String, Any>) {
        if (sessionLifecycle != SessionLifecycle.ACTIVE) return
        val nowMs = currentTimeMs()
        flushTimerWindows(trackProperties, nowMs)
    }

    fun recordLike() {
        if (!isSessionActive()) return
        likeCnt++
    }

    fun recordComment() {
        if (!isSessionActive()) return
        commentCnt++
    }

    fun recordShare() {
        if (!isSessionActive()) return
        shareCnt++
    }

    fun recordFollow() {
        if (!isSessionActive()) return
        followCnt++
    }

    fun recordGiftCount(count: Int, amountMipiao: Long) {
        if (!isSessionActive()) return
        giftCnt += count
        giftAmountMipiao += amountMipiao
    }

    private fun flushTimerWindows(trackProperties: HashMap<String, Any>, nowMs: Long) {
        // Skipped when no session has started or the session has been cleared.
        if (windowStartTimeMs <= 0L) return
        while (true) {
            if (sessionLifecycle != SessionLifecycle.ACTIVE) break
            val end = windowStartTimeMs + 30_000L
            // Example: the window started at 1 000 and now is 75 000. Windows ending at 31 000 and
            // 61 000 are reported, then 14 000 ms remain and the loop stops with seqNo two higher.
            // All activity since the last flush lands in the first of these windows, and the later
            // ones report zeroed counters.
            if (nowMs - windowStartTimeMs < 30_000L) break
            // Each full window lasts 30 s, so trackWindow accepts it and advanceWindowState moves
            // windowStartTimeMs forward, which is what lets this loop end.
            reportTimerWindow(windowEndTimeMs = end, trackProperties = trackProperties)
        }
    }

    /** 定时器窗长固定为 30s；上条 endMs = 本条 startMs */
    private fun reportTimerWindow(
        windowEndTimeMs: Long,
        trackProperties: HashMap<String, Any>,
    ) {
        if (sessionLifecycle != SessionLifecycle.ACTIVE) return
        val reported = trackWindow(windowEndTimeMs, endReason = null, isSessionEnd = false, trackProperties)
        if (reported) {
            advanceWindowState(windowEndTimeMs)
        }
    }

    /** 手动结束：可 &lt; 30s；为真实时长窗口 */
    private fun reportManualWindow(
        windowEndTimeMs: Long,
        endReason: String,
        isSessionEnd: Boolean,
        trackProperties: HashMap<String, Any>,
    ): Boolean {
        // Does not advance seqNo or reset counters, because stopSession clears the whole session
        // afterwards.
        return trackWindow(windowEndTimeMs, endReason, isSessionEnd, trackProperties)
    }

    private fun trackWindow(
        windowEndTimeMs: Long,
        endReason: String?,
        isSessionEnd: Boolean,
        trackProperties: HashMap<String, Any>,
    ): Boolean {
        val staySecFromStart = staySecondsFromStartMs(windowStartTimeMs, windowEndTimeMs)
        if (staySecFromStart < 1.0) return false

        // 停留秒数，保留两位小数
        val windowStaySec = roundedStaySeconds(staySecFromStart)
        val eventName = "live_user_window_30"
        // Caller properties go in first, so any caller key with one of these names is overwritten.
        // The extra 16 of capacity covers the keys added here.
        val payload: HashMap<String, Any?> = HashMap<String, Any?>(trackProperties.size + 16).apply {
            putAll(trackProperties)
            put("session_id", sessionId)
            put("seq_no", seqNo)
            put("session_start_time", timeMsToReportLong(sessionStartTimeMs))
            put("window_start_time", timeMsToReportLong(windowStartTimeMs))
            put("window_end_time", timeMsToReportLong(windowEndTimeMs))
            put("window_stay_sec", windowStaySec.toFloat())
            // Only the first window of a session is flagged as the start, and is_session_end is 1
            // only for the window reported by stopSession.
            put("is_session_start", if (seqNo == 1) 1 else 0)
            put("is_session_end", if (isSessionEnd) 1 else 0)
            if (!endReason.isNullOrEmpty()) put("end_reason", endReason)
            put("like_cnt_30s", 0)
            put("comment_cnt_30s", commentCnt)
            put("share_cnt_30s", shareCnt)
            put("follow_cnt_30s", followCnt)
            put("gift_cnt_30s", giftCnt)
            put("gift_amount_30s", giftAmountMipiao / 10.0)
        }
        // The cast is unchecked and erased at runtime, so the same HashMap instance is passed on.
        @Suppress("UNCHECKED_CAST")
        AnalyseManager.track(eventName, payload as Map<String, Any>)
        return true
    }

    private fun advanceWindowState(windowEndTimeMs: Long) {
        seqNo++
        windowStartTimeMs = windowEndTimeMs
        resetWindowCounters()
    }

    private fun clearSessionState() {
        sessionId = null
        sessionStartTimeMs = 0L
        windowStartTimeMs = 0L
        seqNo = 0
        resetWindowCounters()
    }

    private fun resetWindowCounters() {
        likeCnt = 0
        commentCnt = 0
        shareCnt = 0
        followCnt = 0
        giftCnt = 0
        giftAmountMipiao = 0L
    }

    private fun currentTimeMs(): Long = System.currentTimeMillis()

    /** 入参为秒，四舍五入保留两位小数。 */
    private fun roundedStaySeconds(staySec: Double): Double = kotlin.math.round(staySec * 100) / 100

    /** [timeMs] 为毫秒时间戳；上报为 yyyyMMddHHmmss */
    private fun timeMsToReportLong(timeMs: Long): Long {
        if (timeMs <= 0L) return 0L
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. It uses the default time zone, and Locale.CHINA affects only symbols. The
        // 14-digit result is parsed as a Long.
        val fmt = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        return fmt.format(Date(timeMs)).toLong()
    }

    private fun createNewSessionAtTimeMs(timeMs: Long) {
        sessionStartTimeMs = timeMs
        val uuid = AppManager.getInstance().uuid.orEmpty()
        sessionId = "$uuid@${timeMsToReportLong(timeMs)}"
        seqNo = 1
    }

    private fun logReportWindow(
        windowEndTimeMs: Long,
        endReason: String?,
        isSessionEnd: Boolean,
        roundedStaySec: Double,
        trackPayload: HashMap<String, Any>,
    ) {
        val dataSource = if (isSessionEnd) "MANUAL" else "TIMER"
        val lines = listOf(
            "type=$dataSource",
            "event=live_user_window_30",
            "lifecycle=$sessionLifecycle",
            "sessionId=$sessionId",
            "seqNo=$seqNo",
            "sessionStartTimeMs=$sessionStartTimeMs",
            "sessionStartTime=${timeMsToReportLong(sessionStartTimeMs)}",
            "windowStartTimeMs=$windowStartTimeMs",
            "windowStartTime=${timeMsToReportLong(windowStartTimeMs)}",
            "windowEndTimeMs=$windowEndTimeMs",
            "windowEndTime=${timeMsToReportLong(windowEndTimeMs)}",
            "windowStaySec=$roundedStaySec",
            "isSessionStart=${if (seqNo == 1) 1 else 0}",
            "isSessionEnd=${if (isSessionEnd) 1 else 0}",
            "endReason=${endReason.orEmpty()}",
            "likeCnt30s=0",
            "commentCnt30s=$commentCnt",
            "shareCnt30s=$shareCnt",
            "followCnt30s=$followCnt",
            "giftCnt30s=$giftCnt",
            "giftAmountMipiao=$giftAmountMipiao",
            "giftAmount30s=${giftAmountMipiao / 10.0}",
            "payload=$trackPayload",
        )
        LogUtils.e("$TAG TRACK\n${formatLogFields(lines)}")
    }

    private fun formatLogFields(fields: List<String>): String =
        fields.chunked(3).joinToString("\n") { it.joinToString(" ") }

    private fun staySecondsFromStartMs(startMs: Long, endMs: Long): Double {
        // An equal end, or a clock that moved backwards, yields 0, which callers treat as too
        // short to report.
        if (endMs <= startMs) return 0.0
        return (endMs - startMs) / 1000.0
    }

    /**
     * INACTIVE has no session, ACTIVE accepts counts and ticks, and STOPPING lasts only while
     * stopSession reports the last window.
     */
    private enum class SessionLifecycle {
        INACTIVE,
        ACTIVE,
        STOPPING,
    }
}
