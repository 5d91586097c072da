/*
 * Holds the video state that an H5 picture-live page reports: its video list, its latest status
 * code and its play time. When the page becomes hidden, it hands that state to the native player.
 * setPicLiveVideoInfo parses the list. setPicLiveVideoStatus and setPicLiveVideoProgress record
 * the status and time, and the progress call also writes the time into the shared MediaManager
 * status for the same video. didSupportVisible(false) then uses the first video to stop, resume or
 * start native playback. The player show/hide call reaches a fragment only after setFragment has
 * been given one.
 */
package org.velbevik.h5

import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.MediaManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import org.velbevik.h5.bean.H5VideoAttach
import org.velbevik.h5.cordova.CordovaFragment
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class H5VideoHelper {
    companion object {
        /**
         * VIDEO_DEFAULT means no status has been accepted yet; the other three are the codes read
         * from the page's videoStatus field.
         */
        private const val VIDEO_DEFAULT = -1
        private const val VIDEO_STOP = 0
        private const val VIDEO_PLAY = 1
        private const val VIDEO_COMPLETE = 2
    }

    /**
     * Starting at VIDEO_DEFAULT lets setPicLiveVideoStatus drop a stop code that arrives before
     * any other status.
     */
    private var videoStatus = VIDEO_DEFAULT
    private var videoAttacheList: ArrayList<VideoAttach>? = null
    private var playTime:Double = 0.0
    private var mFragment:CordovaFragment?=null

    fun setFragment(fragment: CordovaFragment?){
        mFragment = fragment
    }


    fun didSupportVisible(isVisible: Boolean) {
        // Acts only when turning invisible, after a status has been accepted, and with a non-empty
        // list; only the first video is handed over.
        if (!isVisible && videoStatus != VIDEO_DEFAULT && ListUtil.exist(videoAttacheList)) {
            mFragment?.showOrHidePlayer(true)
            val videoAttach = videoAttacheList!![0]
            // 直播不重置
            if (!videoAttach.isLive()) {
                // A completed video resumes from 0.0, while a stopped or playing one resumes from
                // the last reported time, for example 37.5.
                videoAttach.startTime = if (videoStatus == VIDEO_COMPLETE) 0.0 else playTime
            }
            // A completed live stream is stopped only when VideoAgent.isSame matches it; a
            // different live item keeps playing.
            if (videoAttach.isLive() && videoStatus == VIDEO_COMPLETE) {
                if (VideoAgent.isSame(videoAttach)) {
                    MediaManager.sharedInstance().stop()
                }
            } else if (!VideoAgent.isPlay(videoAttach)) {
                videoAttach.isPluginVideo = true
                val videoAgent = VideoAgent(videoAttach)
                videoAgent.isAutoPlay = (videoStatus == VIDEO_PLAY)
                //直接播放
                MediaManager.sharedInstance().play(videoAgent)
            }
        }
    }

    fun setPicLiveVideoStatus(args: JSONArray) {
        try {
            val data = JSONObject(args.getString(0))
            // A missing videoStatus key throws JSONException, which is caught, so the previous
            // status stays.
            val videoStatus: Int = NumberUtil.stringToInt(data.getString("videoStatus"))
            if (this.videoStatus == VIDEO_DEFAULT && videoStatus == VIDEO_STOP) {
                //没获取到videoattach或者初始化页面 videoStatus进来可能为停止 忽略处理
                return
            }

            this.videoStatus = videoStatus
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    fun setPicLiveVideoInfo(data: JSONArray?) {
        if (data == null || data.length() == 0) {
            return
        }
        try {
            val gson = GsonBuilder().create()
            // The first array element is itself a JSON string holding the video array. The list is
            // replaced only after parsing succeeds, so a parse failure leaves the previous list in
            // place.
            val h5VideoAttach = gson.fromJson<ArrayList<H5VideoAttach>>(data.getString(0), object : TypeToken<ArrayList<H5VideoAttach>>() {

            }.type)
            // Each call replaces the whole list rather than appending to it.
            videoAttacheList = ArrayList<VideoAttach>()
            val h5VideoAttacheList = h5VideoAttach
            val len = h5VideoAttacheList.size
            for (i in 0 until len) {
                videoAttacheList!!.add(h5VideoAttacheList[i].getVideoAttach())
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }

    }


    fun setPicLiveVideoProgress(args: JSONArray) {
        try {
            val data = JSONObject(args.getString(0))
            // playTime is updated even when no video list exists yet, so a later didSupportVisible
            // call still resumes from it.
            playTime = NumberUtil.stringToDouble(data.getString("time"))
            if (ListUtil.exist(videoAttacheList)) {
                val videoAttach = videoAttacheList!![0]
                val mediaContext = MediaManager.sharedInstance().mediaContext
                if (mediaContext != null && mediaContext.mediaStatus != null) {
                    // The time is written into the shared media status only when VideoAgent.isSame
                    // matches this video, so another item's progress is not overwritten.
                    if (VideoAgent.isSame(videoAttach)) {
                        // 播放完成时进度清零
                        mediaContext.mediaStatus.time = if (videoStatus == VIDEO_COMPLETE) 0.0 else playTime
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
