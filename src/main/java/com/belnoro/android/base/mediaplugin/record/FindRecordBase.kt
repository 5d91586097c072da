/*
 * Shared record behaviour for the find-record strategies. findRecord here never asks for a seek.
 * updateRecord writes playback status into the plugin's shared currentRecord, but only while that
 * record belongs to the item now playing. A live stream deletes the record, and finishing stores
 * lastTime -1, which the subclasses treat as "start from the beginning". An error marks the record
 * only while the network is up. Progress updates store the time and set isPlayed past 80 percent.
 */
package com.belnoro.android.base.mediaplugin.record

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.NetCheck
import com.belnoro.android.support.frame.utils.L
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.belnoro.media.PrepareResult

open class FindRecordBase : RecordPlayPlugin.IRecord {
    private val TAG = "FindRecord"
    override fun findRecord(mediaAgent: MediaAgent, position: Int): PrepareResult {
        return PrepareResult(false)
    }

    override fun updateRecord(mediaContext: MediaContext) {
        val playListItem = mediaContext.mediaAgent.currentMediaInfo as PlayListItem
        val contentId = playListItem.phId
        val currentRecord = RecordPlayPlugin.sharedInstance().currentRecord

        // Guards against writing status into a record that belongs to a different program, such as
        // after a skipped live or hot-music item cleared it.
        if (currentRecord == null || currentRecord.contentId() != contentId)
            return

        if (mediaContext.mediaStatus.liveState == MediaStatus.LiveState.Live) {
            currentRecord.delete()
            RecordPlayPlugin.sharedInstance().currentRecord = null

        } else if (mediaContext.mediaStatus.state == 2) { // 播放完成
            currentRecord.apply {
                lastTime = -1
                isPlayed = true
            }.update()
            log("updateToComplete")

        } else if (mediaContext.mediaStatus.state == 3) { // 播放出错
            // With no connection the error is not stored, so the record is not marked as failed.
            if (!NetCheck.isConnected(AppManager.getInstance().currentActivity)) return // 没网络, 不算失败
            currentRecord.apply {
                isError = true
            }.update()
            log("updateToError")

        } else if (mediaContext.mediaStatus.state == 4096 && mediaContext.mediaStatus.time > 0) {
            currentRecord.apply {
                lastTime = mediaContext.mediaStatus.time.toLong()
                // isPlayed is never reset here once true. Example: duration 300 gives a threshold
                // of 240, so time 250 sets it.
                if (!isPlayed) {
                    isPlayed = mediaContext.mediaStatus.time > mediaContext.mediaStatus.duration * 8 / 10
                }
            }.update()
        }
    }

    fun log(log: String) {
        val currentRecord = RecordPlayPlugin.sharedInstance().currentRecord
        // Logs nothing when there is no media context or the current item is not a PlayListItem.
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        if (mediaContext.currentMediaInfo is PlayListItem) {
            val mediaInfo = mediaContext.currentMediaInfo as PlayListItem

            L.d("$TAG:$log:${currentRecord?.contentId}:${currentRecord?.groupId}:${currentRecord?.isPlayed}:${currentRecord?.isError}:${mediaInfo.phId}:${mediaInfo.title}")
        }
    }
}
