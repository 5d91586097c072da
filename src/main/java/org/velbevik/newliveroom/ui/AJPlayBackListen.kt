/*
 * Switches a live programme to its replay once the live ends. tryPlayBackListen stores the item
 * and fetches its live status; a positive remainingTime sets an end timestamp and starts a
 * one-second main-thread tick. Once that timestamp has passed, liveEnd stops playback, posts an
 * event and polls the status every second until isEnd is "1", which plays the programme through a
 * BrandAgent. stopTimer resets the handlers, the requests and the counters.
 */
package org.velbevik.newliveroom.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.belnoro.android.base.bean.LiveStatus
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.ProgramAgent
import com.belnoro.android.base.mediaagent.model.MediaPresenter
import com.belnoro.media.MediaManager
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import org.greenrobot.eventbus.EventBus

class AJPlayBackListen {
  private var lastPhId = 0L  //上一次请求的id
  internal var playItem: PlayListItem? = null
  private var timeStamp = 0L  //直播结束的时间戳(秒)
  private var requestCount: Int = 0 //请求的次数
  /**
   * Each tick reschedules itself before it checks the deadline, so the countdown keeps running.
   * Once the current second exceeds timeStamp, liveEnd calls stopTimer, which removes the tick
   * that was just queued.
   */
  var handler: Handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      val curmillis = System.currentTimeMillis() / 1000
      Log.e("remainingTime", (timeStamp - curmillis).toString())
      startTimer()
      if (curmillis > timeStamp) {
        liveEnd()
      }
    }
  }

  private val liveInfoHandle: Handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      //此接口下方还要弹一个toast提示
      mediaPresenter?.cancelAll()
      // stopTimer inside liveEnd has reset requestCount to 0, so polls 1 through 5 each send a
      // request and the sixth poll stops everything. At most five status checks follow one live
      // end.
      requestCount++
      if (requestCount > 5) {
        stopTimer()
        return
      }
      if (playItem != null) {
        val topicId = playItem?.topicId!!
        val phId = playItem?.getPhId()!!
        mediaPresenter?.getLiveStatus(topicId, phId, object : AjCallback<LiveStatus>() {
          override fun onResponse(t: LiveStatus?) {
            super.onResponse(t)
            t?.run {
              if (StringUtils.equals(t.isEnd, "1")) {
                stopTimer()
                playBackListen(playItem!!)
              } else {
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

  private var mediaPresenter: MediaPresenter? = null

  init {
    mediaPresenter = MediaPresenter()
  }

  private fun liveEnd() {
    stopTimer()
    val mediaAgent = BaseAgent.currentAgent()
    if (mediaAgent is ProgramAgent) {
      mediaAgent.isEndLive = true
    }
    MediaManager.sharedInstance().stop()
    EventBus.getDefault().post(MyEventBean(39))
    startLiveInfo()
  }

  private fun remainingTime() {
    if (playItem != null) {
      val topicId = playItem?.topicId!!
      val phId = playItem?.getPhId()!!
      mediaPresenter?.getLiveStatus(topicId, phId, object : AjCallback<LiveStatus>() {

        override fun onResponse(t: LiveStatus?) {
          super.onResponse(t)
          t?.run {
            // timeStamp is set even when remainingTime is zero or negative, but the tick starts
            // only for a positive value. With 120 seconds, the check is strictly greater, so the
            // deadline fires on about the 121st tick.
            timeStamp = System.currentTimeMillis() / 1000 + t.remainingTime
            if (t.remainingTime > 0) {
              startTimer()
            }
          }
        }

        override fun onError(code: String?, msg: String?) {
          super.onError(code, msg)
          // Clearing lastPhId lets the next tryPlayBackListen call for the same item send the
          // request again.
          lastPhId = 0L
        }

      })
    }
  }

  /**
   * 回听调用的接口
   */
  internal fun playBackListen(playItem: PlayListItem) {
    ToastUtil.showToast(AppManager.getInstance().currentActivity, "已为您切换到回听")
    Log.e("playItem.brandId", playItem.brandId.toString())
    Log.e("playItem.programId", playItem.programId.toString())
    MediaManager.sharedInstance()
        .play(
            BrandAgent.Builder()
                .setBrandId(playItem.brandId)
                .setProgramId(playItem.programId.toString())
                .setIsAutoPlay(true)
                .build()
        )
  }

  fun tryPlayBackListen(item: PlayListItem?) {
    if (item == null) {
      return
    }
    // This skips repeat calls for the same phId until stopTimer or a failed status request resets
    // lastPhId to 0.
    if (lastPhId == item.getPhId()) {//防止重复请求
      return
    }
    this.playItem = item
    lastPhId = item.getPhId()
    remainingTime()
  }

  fun stopTimer() {
    // Besides clearing both handlers, this resets the duplicate guard and the poll counter, which
    // liveEnd relies on before it starts polling.
    handler.removeCallbacksAndMessages(null)
    lastPhId = 0L
    requestCount = 0
    mediaPresenter?.cancelAll()
    liveInfoHandle.removeCallbacksAndMessages(null)
  }

  fun startTimer() {
    // Removing pending ticks first keeps at most one tick queued, even when this is called again
    // and again from the tick itself.
    handler.removeCallbacksAndMessages(null)
    handler.sendEmptyMessageDelayed(1, 1000)
  }

  internal fun startLiveInfo() {
    liveInfoHandle.removeCallbacksAndMessages(null)
    liveInfoHandle.sendEmptyMessageDelayed(1, 1000)
  }

  companion object {
    /**
     * getInstance returns this one instance, so the phId guard and the timers are shared by every
     * caller that uses it.
     */
    val INSTANCE = AJPlayBackListen()

    @JvmStatic
    fun getInstance(): AJPlayBackListen = INSTANCE
  }
}
