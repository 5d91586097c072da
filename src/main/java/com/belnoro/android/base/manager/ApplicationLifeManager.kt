/*
 * Measures how long the app stays in the foreground with no media playing and reports each such
 * span as an analytics event. The single shared instance listens to the media player from
 * construction, and the activity start/stop calls set the foreground flag. Each play-state change
 * and each start/stop call then funnels into trySetScreenOnNotPlaying. That method either stamps a
 * start time or, once playback begins or the app leaves the foreground, sends the elapsed seconds
 * and clears the stamp.
 */
package com.belnoro.android.base.manager

import android.app.Activity
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import kotlin.math.ceil

class ApplicationLifeManager : IMediaListener {
    /// 记录上一次的播放状态
    private var mediaStatus: MediaStatus? = null

    /// 记录亮屏未播放时长
    private var screenOnNotPlayingTime = 0L

    /// 记录Stage状态
    private var isOnStage = false
    /**
     * Runs once, when the companion creates the instance, so media callbacks arrive from the first
     * access of the class onward.
     */
    init {
        // 注册播放回调
        MediaManager.sharedInstance().addListener(this)
    }

    /// 校准screenOnNotPlayingTime
    private fun trySetScreenOnNotPlaying() {
        LogUtils.e("trySetScreenOnNotPlaying trySetScreenOnNotPlaying= $isOnStage mediaStatus?.isPlay = ${mediaStatus?.isPlay}")
        // A null status counts as not playing, so timing starts on foregrounding even before any
        // media callback has arrived.
        if (mediaStatus?.isPlay != true && isOnStage) {
            /// 应用在前台且未播放，记录开始时间
            screenOnNotPlayingTime = System.currentTimeMillis()
            LogUtils.e("trySetScreenOnNotPlaying 111 $screenOnNotPlayingTime")
        } else {
            /// 开始播放或退到后台，采集onStage时长
            if (System.currentTimeMillis() - screenOnNotPlayingTime > MIN_TIME && screenOnNotPlayingTime > 0) {
                val param = HashMap<String, Any>()
                param.putAll(NavigationStack.getCurrentPageInfo())
                LogUtils.e("trySetScreenOnNotPlaying 222 ${(System.currentTimeMillis() - screenOnNotPlayingTime)}")
                // Rounded up to whole seconds, e.g. 1500 ms gives 1.5 and then 2.
                param["app_show_duration"] = ceil((System.currentTimeMillis() - screenOnNotPlayingTime).toDouble() / 1000.toDouble()).toInt()
                AnalyseManager.track("screenon_noplaying", param)
                screenOnNotPlayingTime = 0L
            }
        }
    }


    override fun didStatusChanged(context: MediaContext?) {
        // Only the isPlay flag is compared, so repeated callbacks with the same play state, or
        // other status changes, do not touch the timer.
        if (context?.mediaStatus?.isPlay == mediaStatus?.isPlay){
            return
        }
        mediaStatus = context?.mediaStatus
        LogUtils.e("trySetScreenOnNotPlaying didStatusChanged= $isOnStage mediaStatus?.isPlay = ${mediaStatus?.isPlay}")

        trySetScreenOnNotPlaying()
    }

    override fun didProgressChanged(context: MediaContext?) {
    }

    override fun getProgressInterval(): Long = 1000

    fun onActivityStarted(activity: Activity) {
        isOnStage = true
        LogUtils.e("trySetScreenOnNotPlaying onActivityStarted= $isOnStage mediaStatus?.isPlay = ${mediaStatus?.isPlay}")

        trySetScreenOnNotPlaying()
    }

    fun onActivityStopped(activity: Activity) {
        isOnStage = false
        LogUtils.e("trySetScreenOnNotPlaying onActivityStopped= $isOnStage mediaStatus?.isPlay = ${mediaStatus?.isPlay}")

        trySetScreenOnNotPlaying()
    }
    companion object {
        private val mInstance: ApplicationLifeManager = ApplicationLifeManager()
        fun sharedInstance(): ApplicationLifeManager = mInstance

        private const val MIN_TIME = 200 /// 最短统计时长(毫秒)
    }

}
