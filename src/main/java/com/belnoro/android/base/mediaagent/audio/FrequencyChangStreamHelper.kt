/*
 * Polls the play list of one frequency on a Handler timer and passes each non-empty list to a
 * weakly held listener. startRefreshPlayList schedules the first tick, and each tick runs
 * refreshPlayList. The result of that refresh schedules the next tick: five minutes after a
 * success, or a growing retry delay after a failure. sendTimerDelay keeps a single timer pending,
 * and stopRefreshPlayList clears it.
 */
package com.belnoro.android.base.mediaagent.audio

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.model.MediaPresenter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaInfo
import java.lang.ref.WeakReference

class FrequencyChangStreamHelper {
    companion object {
        const val HANDLER_TIMER_CODE = 0x20000
        const val DELAY_TIME = 5 * 60 * 1000L
        const val RETRY_DELAY_TIME = 20 * 1000L
    }

    private var mFreqId = 0L
    private var presenter: MediaPresenter? = MediaPresenter()
    private var handler: MyHandler? = MyHandler(this)
    private var listenerRef: WeakReference<OnFrequencyChangeListener>? = null
    /**
     * Counts failed refreshes in a row; only a non-empty response resets it to zero.
     */
    private var retryTime = 0

    interface OnFrequencyChangeListener {
        fun onMediaInfoChange(newList: ArrayList<MediaInfo>, freqId: Long)
    }


    /**
     * Runs on the looper of the thread that creates the helper, and holds the helper weakly so a
     * queued message does not keep it alive.
     */
    private class MyHandler(helper: FrequencyChangStreamHelper) : Handler() {

        private val weakReference = WeakReference<FrequencyChangStreamHelper>(helper)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == HANDLER_TIMER_CODE) {
                weakReference?.get()?.refreshPlayList()
            }
        }
    }

    fun setListener(listener: OnFrequencyChangeListener) {
        listenerRef = WeakReference<OnFrequencyChangeListener>(listener)
    }

    private fun refreshPlayList() {
        val map: HashMap<String, Any> = HashMap()
        map["frequencyId"] = mFreqId
        presenter?.getPlayList(map, object : AjCallback<ArrayList<PlayListItem>>() {
            override fun onResponse(t: ArrayList<PlayListItem>?) {
                super.onResponse(t)
                if (ListUtil.exist(t)) {
                    val newList = ArrayList<MediaInfo>()
                    t!!.forEach {
                        var url: String? = null
                        // For a switchable item, the URL is read again after setNextLiveTimeStamp
                        // and is used only if it is still non-empty.
                        if (it.isSwitchOpen && !TextUtils.isEmpty(it.spUrlList.currentLiveUrl)) {
                            it.spUrlList.setNextLiveTimeStamp()
                            if (!StringUtils.isEmptyData(it.spUrlList.currentLiveUrl)) {
                                url = it.spUrlList.currentLiveUrl
                            }
                        } else if (ListUtil.exist(it.liveUrlList)) {
                            url = it.liveUrlList.get(0).url
                        }
                        // Items without a usable URL are still added and keep their existing
                        // liveUrl.
                        if (!StringUtils.isEmptyData(url)) {
                            it.liveUrl = url
                        }
                        newList.add(it)
                    }
                    listenerRef?.get()?.onMediaInfoChange(newList, mFreqId)
                    retryTime = 0
                    sendTimerDelay(DELAY_TIME)
                } else {
                    // An empty or null list counts as a failure and never reaches the listener.
                    refreshErrorAction()
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                refreshErrorAction()
            }

        })
    }

    fun startRefreshPlayList(freqId: Long) {
        // A non-positive id is ignored, and any schedule already running continues.
        if (freqId <= 0L) {
            return
        }
        presenter?.cancelAll()
        mFreqId = freqId

        // first refresh after a random 5..120 seconds
        sendTimerDelay((5..120).random() * 1000L)
    }

    private fun refreshErrorAction() {
        // The delay is max(3, retryTime) × 20 s: failures one to three wait 60 s each, the fourth
        // waits 80 s and the fifth 100 s, with no cap until a success.
        retryTime++
        sendTimerDelay(maxOf(3, retryTime) * RETRY_DELAY_TIME)
    }

    private fun sendTimerDelay(timer: Long) {
        // Removing first means a new delay replaces any pending tick instead of adding a second
        // one.
        handler?.removeMessages(HANDLER_TIMER_CODE)
        handler?.sendEmptyMessageDelayed(HANDLER_TIMER_CODE, timer)
    }

    fun stopRefreshPlayList() {
        handler?.removeCallbacksAndMessages(null)
        presenter?.cancelAll()
        listenerRef = null
        mFreqId = 0L
    }
}
