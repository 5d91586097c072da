/*
 * Decides where an album should start playing by keeping two kinds of saved records in step: an
 * album record that remembers the last program played in the album, and an audio record for that
 * program. findRecord first finds or creates the album record and points it at the right program,
 * then loads or creates the audio record and makes it the plugin's shared currentRecord. When an
 * album that was played before is opened as a whole album, it searches the play list for the
 * remembered program. If found, it returns a seek to that program's index and its saved time.
 */
package com.belnoro.android.base.mediaplugin.record

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.media.MediaAgent
import com.belnoro.media.PrepareResult

class FindRecordAlbum : FindRecordBase() {
    /**
     * Cached album record, kept across calls so a repeat call for the same album skips the table
     * lookup; it is replaced whenever a different album id is prepared.
     */
    private var currentAlbumRecord: RecordPlayTable.Album? = null

    override fun findRecord(mediaAgent: MediaAgent, position: Int): PrepareResult {
        if (mediaAgent !is AlbumAgent)
            return PrepareResult(false)
        // Gives up when the album id parses to 0 or position is past the end of the play list, so
        // getMediaInfo(position) below stays in range.
        val albumId = NumberUtil.stol(mediaAgent.albumId).takeIf { it != 0L && mediaAgent.playList.size > position }
                ?: return PrepareResult(false)
        val recordPlayPlugin = RecordPlayPlugin.sharedInstance()
        val playListItem = mediaAgent.getMediaInfo(position) as PlayListItem
        val currentRecord = recordPlayPlugin.currentRecord


        //1.已经存在播放记录，直接定位到记录
        //2.不存在记录，需要播相应节目的记录
        currentAlbumRecord?.takeIf {
            // Same album and the shared record already belongs to the chosen program: tracking is
            // already set up, so nothing is written and no seek is requested.
            albumId == it.groupId()
                    && playListItem.phId == currentRecord?.contentId()
        }?.run { return PrepareResult(false) }


        var isUpdateCurrentRecord = false

        val albumRecord = if (currentAlbumRecord != null && albumId == currentAlbumRecord!!.groupId()) {
            currentAlbumRecord
        } else {
            RecordPlayTable.findGroup(albumId, RecordPlayTable.Album::class.java)
        }


        if (albumRecord == null) { // 第一次播放
            RecordPlayTable.Album().also {
                it.contentId = playListItem.phId.toString()
                it.groupId = mediaAgent.albumId
                currentAlbumRecord = it.saveAndFind()
            }
        } else if (NumberUtil.stol(currentAlbumRecord?.groupId) != albumId) { // 之前播过的专辑，重新播
            // When the whole album is played, contentId keeps the previously played program so it
            // can be resumed below. Otherwise the clicked program replaces it.
            isUpdateCurrentRecord = mediaAgent.isPlayAlbum
            currentAlbumRecord = albumRecord
            if (!isUpdateCurrentRecord) albumRecord.apply { contentId = playListItem.phId.toString() }.update()
        } else { // 正常播
            albumRecord.apply {
                contentId = playListItem.phId.toString()
            }.update()
        }

        // Loads the audio record of whatever program the album record now points to, which can
        // differ from the clicked item in the resume case.
        var audioRecord: RecordPlayTable.Audio? =
                currentAlbumRecord?.contentId()?.let { RecordPlayTable.findContent(it, RecordPlayTable.Audio::class.java) }

        if (audioRecord == null) {
            audioRecord = RecordPlayTable.Audio().apply {
                contentId = playListItem.phId.toString()
                recordPlayPlugin.currentRecord = saveAndFind()
            }
        } else {
            recordPlayPlugin.currentRecord = audioRecord
        }

        var targetStartTime: Double? = null
        var destinationPosition: Int? = null
        var isSeekTo = false

        val contentId = currentAlbumRecord?.contentId()


        // isUpdateCurrentRecord is true only for a previously played album opened with
        // isPlayAlbum, so every other path returns without a seek.
        if (isUpdateCurrentRecord && contentId != null) {
            // Example: stored contentId 7, clicked phId 5; the list is scanned for phId 7 and, if
            // it is at index 3, playback moves to index 3.
            if (playListItem.phId != contentId) {
                // 从以前的播到现在，并且之前播到的节目在现在的列表里
                val playListItemIndexValue = mediaAgent.playList.filterIsInstance<PlayListItem>().withIndex()
                        .firstOrNull {
                            it.value.phId == contentId
                        }

                if (playListItemIndexValue == null) {
                    // Remembered program is no longer in the list: the album record is pointed at
                    // the clicked item and its audio record becomes current, with no seek.
                    targetStartTime = null
                    currentAlbumRecord?.also { it.contentId = playListItem.phId.toString() }?.update()
                    recordPlayPlugin.currentRecord = currentAlbumRecord?.contentId()?.let { RecordPlayTable.findContent(it, RecordPlayTable.Audio::class.java) }
                            ?: RecordPlayTable.Audio().run {
                                this.contentId = playListItem.phId.toString()
                                saveAndFind()
                            }
                } else {
                    mediaAgent.setPlayPosition(playListItemIndexValue.index) //记录播放节目位置
                    // lastTime is -1 for a finished program, so coerceAtLeast(0) resumes it from 0
                    // instead of a negative time.
                    recordPlayPlugin.setStartTime(playListItemIndexValue.value, audioRecord.lastTime.coerceAtLeast(0))
                    targetStartTime = audioRecord.lastTime.coerceAtLeast(0).toDouble()
                    destinationPosition = playListItemIndexValue.index
                    isSeekTo = true
                }
            } else {
                //点击开播的就是之前播的
                recordPlayPlugin.setStartTime(playListItem, audioRecord.lastTime.coerceAtLeast(0))
                targetStartTime = audioRecord.lastTime.coerceAtLeast(0).toDouble()
                destinationPosition = position
                isSeekTo = true
            }
        }


        // destinationPosition and targetStartTime stay null unless one of the resume branches set
        // isSeekTo.
        return PrepareResult(isSeekTo, destinationPosition, targetStartTime)
    }
}
