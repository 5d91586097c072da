/*
 * Looks up the saved progress of the audio program now current in the agent and decides whether to
 * seek to it. Invalid, live and hot-music items clear the shared currentRecord, so updateRecord
 * stores nothing for them. For items with an origin album, the album's record is created or
 * re-pointed to this program. Then the program's audio record is loaded or created and made
 * current. A seek is returned only for an existing record with a non-negative lastTime.
 */
package com.belnoro.android.base.mediaplugin.record

import android.text.TextUtils
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.media.MediaAgent
import com.belnoro.media.PrepareResult

class FindRecordAudio : FindRecordBase() {
    /**
     * 专属于音频的节目播放记录查询
     */
    override fun findRecord(mediaAgent: MediaAgent, position: Int): PrepareResult {
        val recordPlayPlugin = RecordPlayPlugin.sharedInstance()

        // Uses the agent's current item rather than the position argument; position is only echoed
        // back in the seek result.
        val playListItem = (mediaAgent.currentMediaInfo as? PlayListItem)
                ?: return PrepareResult(false)

        if (mediaAgent.isRecentPlay) {
            playListItem.startTime = 0.0
        }

        if (playListItem.phId == 0L || playListItem.isLive || !TextUtils.isEmpty(playListItem.hotMusicUrl)) {
            // 非法数据
            // 直播
            // 热门音乐
            recordPlayPlugin.currentRecord = null
            return PrepareResult(false)
        }

        val currentRecord = recordPlayPlugin.currentRecord

        //记录存在
        //1.之前记录的节目id就是当前节目id
        //2.之前记录的groupId>0
        //3.之前记录的groupId == 当前数据的groupId(可能是专辑,可能是主播)
        if (currentRecord != null
                && currentRecord.contentId() == playListItem.phId
                && currentRecord.groupId() > 0
                && currentRecord.groupId() == playListItem.originAlbumPhId) {
            // Already tracking this program within the same album, so no record is rewritten and
            // no seek is requested.
            return PrepareResult(false)
        }


        // Keeps the album's remembered program in step, so a later album play can resume at this
        // program.
        if (playListItem.originAlbumPhId > 0) {
            val albumRecord: RecordPlayTable.Album? =
                    RecordPlayTable.findGroup(playListItem.originAlbumPhId, RecordPlayTable.Album::class.java)

            if (albumRecord == null) {
                RecordPlayTable.Album().apply {
                    contentId = playListItem.phId.toString()
                    groupId = playListItem.originAlbumPhId.toString()
                }.save()
            } else {
                albumRecord.apply {
                    contentId = playListItem.phId.toString()
                }.update()
            }

        }


        val audioRecord: RecordPlayTable.Audio? = RecordPlayTable.findContent(playListItem.phId,
            RecordPlayTable.Audio::class.java)

        if (audioRecord == null) {
            recordPlayPlugin.currentRecord = RecordPlayTable.Audio().apply {
                contentId = playListItem.phId.toString()
            }.saveAndFind()
            // A newly created record has no saved time, so playback starts normally.
            return PrepareResult(false)
        } else if (audioRecord.lastTime < 0) {
            // A finished record plays again from the beginning.
            recordPlayPlugin.currentRecord = audioRecord
            playListItem.startTime = 0.0
            return PrepareResult(false)
        } else {
            recordPlayPlugin.currentRecord = audioRecord
            recordPlayPlugin.setStartTime(playListItem, audioRecord.lastTime)
            // A lastTime of 0 still returns a seek, to time 0.
            return PrepareResult(true, position, audioRecord.lastTime.toDouble())
        }
    }


}
