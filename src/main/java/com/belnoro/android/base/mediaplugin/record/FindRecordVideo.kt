/*
 * Restores a video's play position from the Video record of its album, or of the video itself when
 * it has no album. It keeps that record pointing at the video now playing. The companion reads
 * which video an album record last pointed at.
 */
package com.belnoro.android.base.mediaplugin.record

import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.media.MediaAgent
import com.belnoro.media.PrepareResult

import kotlin.jvm.JvmStatic

class FindRecordVideo : FindRecordBase() {
    override fun findRecord(mediaAgent: MediaAgent, position: Int): PrepareResult {
        val mediaInfo = mediaAgent.currentMediaInfo
                if (mediaInfo is VideoAttach && mediaInfo.phId != 0L) {
            val currentRecord = RecordPlayPlugin.sharedInstance().currentRecord
            // Nothing is restored when the current record already matches this video and album.
            if (currentRecord != null && currentRecord.contentId() == mediaInfo.phId && mediaInfo.albumTopicId == currentRecord.groupId()) {
                return PrepareResult(false)
            }
            var video: RecordPlayTable? = if (mediaInfo.albumTopicId > 0) {
                RecordPlayTable.Video.findGroup(mediaInfo.albumTopicId, RecordPlayTable.Video::class.java)
            } else {
                RecordPlayTable.Video.findContent(mediaInfo.phId, RecordPlayTable.Video::class.java)
            }
            var result = false
            var startTime = 0.0
            if (video != null) {
                //目标视频不一致时不起效
                if (mediaInfo.albumTopicId == 0L || mediaInfo.phId == video.contentId()) {
                    RecordPlayPlugin.sharedInstance().setStartTime(mediaInfo, video.lastTime.coerceAtLeast(0))
                    result = true
                    startTime = video.lastTime.coerceAtLeast(0).toDouble()
                }
                video.contentId = mediaInfo.phId.toString()
                video.update()
            } else {
                // A newly created record gives no resume, so result stays false and startTime
                // stays 0.
                video = (RecordPlayTable.Video().apply {
                    contentId = mediaInfo.phId.toString()
                    groupId = mediaInfo.albumTopicId.toString()
                }).saveAndFind()
            }
            RecordPlayPlugin.sharedInstance().currentRecord = video
            return PrepareResult(result, position, startTime)
        }
        return PrepareResult(false)
    }

    companion object {
        @JvmStatic
        fun findVideoAlbumPlayPhId(topicId: Long): Long {
            if (topicId == 0L) return 0
            return (RecordPlayTable.Video.findGroup(topicId.toString(), RecordPlayTable.Video::class.java) as RecordPlayTable.Video?)?.contentId()
                    ?: 0
        }
    }
}
