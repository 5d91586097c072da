/*
 * Singleton media listener that decides, per prepared media item, whether a play record is looked
 * up and a resume time applied. It also passes status changes and throttled progress events on so
 * records are updated. Both paths reach the media agent only when it implements IRecord, do
 * nothing while the persisted isEnable switch is off, and print and swallow exceptions.
 * setStartTime writes the resume time into the media info and can show a one-time notice.
 */
package com.belnoro.android.base.mediaplugin.record

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.AudioSplitAgent
import com.belnoro.android.base.utils.ContextUtil
import com.belnoro.android.base.utils.ProgressIntervalUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.belnoro.media.PrepareResult

import kotlin.jvm.JvmStatic

class RecordPlayPlugin private constructor() : IMediaListener {
    private var lastPhId = 0L
    private var lastMediaContext: MediaContext? = null
    private val progressIntervalUtil = ProgressIntervalUtil()

    interface IRecord {
        fun findRecord(mediaAgent: MediaAgent, position: Int): PrepareResult
        fun updateRecord(mediaContext: MediaContext)
    }

    companion object {
        @JvmStatic
        fun sharedInstance(): RecordPlayPlugin {
            return gInstance
        }

        /**
         * 30*24*60*60 = 2,592,000, the number of seconds in 30 days, passed to
         * RecordPlayTable.updateAll at startup.
         */
        private const val EXPIRE_TIME = 30 * 24 * 60 * 60
        private val gInstance = RecordPlayPlugin()
        private const val SP_SETTING_RECORD_PLAY = "SP_SETTING_RECORD_PLAY"
        private const val SP_DIALOG_RECORD_PLAY = "SP_DIALOG_RECORD_PLAY"
    }

    /**
     * Runs when gInstance is created. Kotlin runs initializers in declaration order, so this block
     * runs before isEnable and isDialogShowed are read from preferences.
     */
    init {
        RecordPlayTable.updateAll(EXPIRE_TIME)
        MediaManager.sharedInstance().addListener(this)
    }

    /**
     * Defaults to true; the setter writes each change to preferences.
     */
    var isEnable = SPUtil.readBoolean(SP_SETTING_RECORD_PLAY, true)
        set(value) {
            field = value
            SPUtil.write(SP_SETTING_RECORD_PLAY, value)
        }

    var currentRecord: RecordPlayTable? = null

    override fun didStatusChanged(mediaContext: MediaContext) {
        updateRecord(mediaContext)
    }

    override fun didProgressChanged(mediaContext: MediaContext) {
        // Progress events reach updateRecord only when progressIntervalUtil allows, while status
        // changes always do.
        if (progressIntervalUtil.isProgressIntervalEnough(1)) {
            updateRecord(mediaContext)
        }
    }

    override fun getProgressInterval(): Long {
        return 1000
    }

    /**当前媒资是否有记录在媒资完上次播放到哪里的需求*/
    fun findRecord(mediaContext: MediaContext): Boolean {
        // Returns false only for media that is not a PlayListItem; every other path returns true,
        // including after an exception.
        if (mediaContext.currentMediaInfo !is PlayListItem) return false
        val mediaAgent = mediaContext.mediaAgent
        if (mediaAgent is AudioSplitAgent) {
            sharedInstance().currentRecord = null
            return true
        }
        val mediaInfo = mediaContext.currentMediaInfo as PlayListItem
        // The same context object with the same phId means this item was already looked up. These
        // fields are stored before the isEnable check, so enabling later does not look up the same
        // item again.
        if (lastMediaContext === mediaContext && lastPhId == mediaInfo.phId) return true
        lastMediaContext = mediaContext
        lastPhId = mediaInfo.phId
        if (!isEnable) return true
        try {
            // Only agents implementing IRecord pick a record; others clear currentRecord so the
            // previous item's record is no longer current.
            if (mediaAgent is IRecord) {
                val record = mediaAgent as IRecord
                record.findRecord(mediaContext.mediaAgent, mediaAgent.getPlayPosition())
            } else {
                sharedInstance().currentRecord = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    private fun updateRecord(mediaContext: MediaContext?) {
        if (!isEnable) return
        try {
            mediaContext?.mediaAgent?.let {
                if (it is IRecord) {
                    it.updateRecord(mediaContext)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var isDialogShowed = SPUtil.readBoolean(SP_DIALOG_RECORD_PLAY, false)

    fun setStartTime(mediaInfo: MediaInfo?, time: Long) {
        // Returns without change when mediaInfo or its startTime is null.
        if (mediaInfo?.startTime == null) return
        mediaInfo.startTime = time.toDouble()
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        // The notice appears at most once across launches, and only for non-video auto-play with a
        // current activity for which ContextUtil.isHonorActivity is false. It tells the user
        // playback continues automatically and can be turned off in settings.
        if (!isDialogShowed && !mediaInfo.isVideo && mediaContext.mediaAgent.isAutoPlay) {
            val fragmentActivity = AppManager.getInstance().currentActivity
            if (fragmentActivity != null && !ContextUtil.isHonorActivity(fragmentActivity)) {
                DialogBuilder.create(fragmentActivity)
                        .setMessageText("将自动为您继续播放，如需从头播放，可在设置中关闭哦")
                        .setConfirmText("确定")
                        .buildNormal()
                        .show()
                isDialogShowed = true
                SPUtil.write(SP_DIALOG_RECORD_PLAY, true)
            }
        }
    }
}
