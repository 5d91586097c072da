/*
 * Watches a live show and, once it ends, switches playback to the replay of the same program.
 * tryPlayBackListen fetches the remaining seconds for the item and turns them into an absolute end
 * time, and handler then ticks each second on the main looper until that time passes. liveEnd
 * stops the live stream, posts event 39 and starts liveInfoHandle, which polls the live status
 * once a second until the server reports the show ended, then plays the replay through BrandAgent.
 * stopTimer clears both handlers and the counters, and all state is shared through the single
 * INSTANCE.
 */
package com.belnoro.android.base.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.annotation.MainThread
import com.belnoro.android.base.bean.LiveStatus
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.ProgramAgent
import com.belnoro.android.base.mediaagent.model.MediaPresenter
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaManager
import org.greenrobot.eventbus.EventBus

//直播结束后自动切换到回听播放
class AJPlayBackListen {

    private var mediaPresenter:MediaPresenter? = null

    /**
     * Counts status polls in the confirmation phase; reset by stopTimer.
     */
    private var requestCount = 0 //请求次数

    private var timeStamp = 0L //直播结束时间戳，秒
    private var lastPhId = 0L //上次的 phId
    /**
     * 打开的 item
     */
    var playItem: PlayListItem? = null

    companion object {
        val INSTANCE = AJPlayBackListen()

        @JvmStatic
        fun getInstance(): AJPlayBackListen {
            return INSTANCE
        }
    }

    init {
        mediaPresenter = MediaPresenter()

    }


    //直播剩余时间
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val nowTimeStamp = System.currentTimeMillis() / 1000
            Log.e("remainingTime", (timeStamp - nowTimeStamp).toString())
            // The next tick is queued before the check. When the show has ended, liveEnd's
            // stopTimer removes that tick again, so ticking stops.
            startTimer()
            // The test is strictly greater: with timeStamp 1090, the tick at second 1090 keeps
            // waiting and the one at 1091 ends the live.
            if (nowTimeStamp > timeStamp ) {
                //直播已结束
                liveEnd()
            }
        }
    }

    private fun remainingTime() {

        playItem?.let { item ->
            mediaPresenter?.getLiveStatus(item.topicId, item.phId,object :
                AjCallback<LiveStatus>() {
                override fun onResponse(bean: LiveStatus?) {
                    super.onResponse(bean)
                    bean?.let {
                        // Converts the relative remainingTime into an absolute second; for
                        // example, 90 remaining at now 1000 gives 1090. A value of 0 or less sets
                        // the time but starts no ticking.
                        timeStamp = System.currentTimeMillis() / 1000 + bean.remainingTime
                        if (bean.remainingTime > 0) {
                            startTimer()
                        }

                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    lastPhId = 0L
                }

            })
        }
    }

    fun playBackListen(it: PlayListItem) {
        ToastUtil.showToast(AppManager.INSTANCE.currentActivity, "已为您切换到回听")

        Log.e("playItem.brandId", "" + it.brandId)
        Log.e("playItem.programId", "" + it.programId.toLong())
        // Plays the replay of the show's program under its brand, starting automatically.
        val build = BrandAgent.Builder()
            .setBrandId(it.brandId)
            .setProgramId(it.programId.toLong().toString())
            .setIsAutoPlay(true)
            .build()
        MediaManager.sharedInstance().play(build)
    }

    //直播结束
    private fun liveEnd() {
        // stopTimer also resets requestCount, so the confirmation phase starts from zero polls.
        // startLiveInfo must come after it, because stopTimer clears liveInfoHandle.
        stopTimer()
        val currentAgent = BaseAgent.currentAgent()
        if (currentAgent is ProgramAgent) {
            currentAgent.isEndLive = true
        }
        MediaManager.sharedInstance().stop()  //结束直播
        EventBus.getDefault().post(MyEventBean(39)) //直播结束事件
        startLiveInfo()
    }

    /**
     * 播放
     * @param item 为空时忽略
     */
    @MainThread
    fun tryPlayBackListen(item: PlayListItem?) {
        if (item == null) return
        // The same phId is ignored until stopTimer or a failed status request resets lastPhId to 0,
        // so repeated calls for one show do not restart polling.
        if (lastPhId==item.phId){
            return
        }
        playItem = item
        lastPhId = item.phId
        remainingTime()

    }

    /**
     * 关闭
     */
    @MainThread
    fun stopTimer() {
        handler.removeCallbacksAndMessages(null)
        lastPhId=0L
        requestCount = 0
        mediaPresenter?.cancelAll()
        //直播间结束
        liveInfoHandle.removeCallbacksAndMessages(null)
    }

    /**
     * start
     */
    @MainThread
    fun startTimer() {
        // Clearing first keeps one pending tick, so repeated calls don't speed up the countdown.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(1, 1000)
    }


    //==============直播准确性================



    private var liveInfoHandle: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Drops any status request still pending from an earlier poll before sending a new
            // one.
            mediaPresenter?.cancelAll()
            //这里需要确认节目是否真正的结束
            requestCount++
            if (requestCount>5){
                stopTimer()
                return
            }
            playItem?.let { item ->
                mediaPresenter?.getLiveStatus(item.topicId, item.phId,object :
                    AjCallback<LiveStatus>() {
                    override fun onResponse(bean: LiveStatus?) {
                        super.onResponse(bean)
                        bean?.let {
                            if (StringUtils.equals(bean.isEnd, "1")) {
                                stopTimer()
                                // stopTimer does not clear playItem, so it still holds the item
                                // that was being watched.
                                playBackListen(playItem!!)
                            } else {
                                // Not yet ended, so poll again one second later; errors do the
                                // same, and each counts toward the limit.
                                startLiveInfo()
                            }
                        }
                    }

                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        startLiveInfo()
                    }
                })
            }

        }
    }

    fun startLiveInfo() {
        // Removing first keeps at most one poll pending.
        liveInfoHandle.removeCallbacksAndMessages(null)
        liveInfoHandle.sendEmptyMessageDelayed(1, 1000)
    }



}
