/*
 * Restores and advances play records for feed play lists. When an item is prepared, it looks up or
 * creates the item's Audio or Album record, skips items that can be jumped and picks where
 * playback resumes. listenedCount counts items passed over or finished since the last reset, and
 * it stops the skip-ahead once it reaches the play list size. currentAlbumRecord caches the parent
 * album's record so findAndUpdate and trySetAlbumPlayComplete work on the same row. findRecord
 * calls itself again after moving the play position, while jump and updateRecord mark the current
 * record played or the album complete.
 */
package com.belnoro.android.base.mediaplugin.record

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.media.PrepareResult

object FindRecordFeedList : FindRecordBase() {
    /**
     * Set back to 0 only by resetListened. Once it reaches the play list size, findRecord and
     * findNextValidPosition stop looking for another position.
     */
    private var listenedCount = 0
    private var currentAlbumRecord: RecordPlayTable.Album? = null

    /**
     * Marks the current record played and counts it as listened before the album check, so a later
     * canJumped treats this item's record as jumpable.
     */
    fun jump() {
        RecordPlayPlugin.sharedInstance().currentRecord?.isPlayed = true
        RecordPlayPlugin.sharedInstance().currentRecord?.update()
        addListened()
        val mediaAgent: MediaAgent = MediaManager.sharedInstance().mediaContext.mediaAgent
        trySetAlbumPlayComplete(mediaAgent)
    }

    override fun findRecord(mediaAgent: MediaAgent, position: Int): PrepareResult {
        val plugin = RecordPlayPlugin.sharedInstance()
        // Both casts throw when the agent is not a FeedListAgent or the media info is not a
        // PlayListItem.
        val agent = BaseAgent.currentAgent() as FeedListAgent<*>
        val item = mediaAgent.currentMediaInfo as PlayListItem
        // An item with phId 0 gets no record and no resume.
        if (item.phId == 0L) return PrepareResult(false)
        var table = findAndUpdate(item, agent)
        // For a jumpable item, it counts the item and then does one of two things. If the whole
        // list is counted and nothing more loads, it deletes the group's Audio records. Otherwise
        // it moves to the next unheard position and runs again for it.
        if (canJumped(table, item)) {
            log("autoPlayNext")
            addListened()
            // Example: with 4 items and listenedCount 4, no next position is searched. If
            // agent.isNoMore is false, the item is kept without resetting the count.
            if (listenedCount >= mediaAgent.playList.size) {
                if (agent.isNoMore) {
                    log("deleteGroup")
                    RecordPlayTable.deleteGroup(agent.getGroupId(), RecordPlayTable.Audio::class.java)
                    resetListened()
                }
            } else {
                val findNextValidPosition = findNextValidPosition(mediaAgent)
                if (findNextValidPosition >= 0) {
                    mediaAgent.playPosition = findNextValidPosition
                    return findRecord(mediaAgent, findNextValidPosition)
                }
            }
        } else if (item.topicType == 10) {
            addListened()
            if (isPlayAlbum(table, item, agent)) {
                val playList = agent.playList
                playList.filterIsInstance<PlayListItem>().withIndex().find {
                    it.value.phId == table.contentId()
                }?.let {
                    agent.playPosition = it.index
                    return findRecord(mediaAgent, it.index)
                }
            }
        } else {
            // A normal unheard item resets the counter and resumes from lastTime when that is
            // above 0. A lastTime of 0 or less falls through to a non-resuming result.
            resetListened()
            if (table.lastTime > 0) {
                plugin.setStartTime(item, table.lastTime)
                plugin.currentRecord = table
                return PrepareResult(true, position, table.lastTime.toDouble())
            }
        }
        plugin.currentRecord = table
        return PrepareResult(false, position, table.lastTime.toDouble())
    }

    override fun updateRecord(mediaContext: MediaContext) {
        super.updateRecord(mediaContext)
        // Album completion is checked only for mediaStatus state 2; other states only run
        // super.updateRecord.
        if (mediaContext.mediaStatus.state == 2) {
            val mediaAgent = mediaContext.mediaAgent
            trySetAlbumPlayComplete(mediaAgent)
        }
    }

    /**
     * Returns an album record only for topicType 10 items whose record has a non-empty contentId
     * and whose phId appears in the agent's current item play list; otherwise it returns null.
     */
    fun findAlbum(item: PlayListItem, agent: FeedListAgent<*>): RecordPlayTable.Album? {
        var album: RecordPlayTable.Album? = null
        if (item.topicType == 10) {
            album = RecordPlayTable.findGroup(item.phId, RecordPlayTable.Album::class.java) as RecordPlayTable.Album?
        }
        if (isPlayAlbum(album, item, agent)) {
            return album
        }
        return null
    }

    /**
     * Walks forward from the play position with wraparound; for example, with size 5, position 4
     * checks index 0 next. Each jumpable item increments listenedCount, so the loop ends and
     * returns -1 once every item is counted.
     */
    private fun findNextValidPosition(mediaAgent: MediaAgent): Int {
        var position = mediaAgent.playPosition
        while (listenedCount < mediaAgent.playList.size) {
            position++
            position %= mediaAgent.playList.size
            val item = mediaAgent.playList[position] as PlayListItem
            val table = findTable(item)
            if (!canJumped(table, item)) {
                return position
            }
            addListened()
        }
        return -1
    }

    /**
     * Returns the item's own record, creating and saving one when it is missing. That is an Album
     * keyed by phId for topicType 10, otherwise an Audio in the agent's group. For items inside a
     * parent album, it also points the album's record at this item, reusing currentAlbumRecord
     * when its groupId matches.
     */
    private fun findAndUpdate(item: PlayListItem, agent: FeedListAgent<*>): RecordPlayTable {
        val table = findTable(item) ?: if (item.topicType == 10) {
            RecordPlayTable.Album().apply {
                groupId = item.phId.toString()
            }
        } else {
            RecordPlayTable.Audio().apply {
                contentId = item.phId.toString()
                groupId = agent.getGroupId()
            }
        }.saveAndFind<RecordPlayTable>()!!.also {
            log("newTable")
        }

        if (item.parentAlbum != null) {
            val topicId = item.parentAlbum.phId
            val album = currentAlbumRecord?.let {
                if (topicId == it.groupId()) it else null
            } ?: RecordPlayTable.findGroup(item.parentAlbum.phId, RecordPlayTable.Album::class.java) as RecordPlayTable.Album?
            if (album != null) {
                album.contentId = item.phId.toString()
                album.update()
                currentAlbumRecord = album
            } else {
                RecordPlayTable.Album().apply {
                    contentId = item.phId.toString()
                    groupId = item.parentAlbum.phId.toString()
                }.saveAndFind<RecordPlayTable.Album>().also {
                    currentAlbumRecord = it as RecordPlayTable.Album?
                }
            }
        }

        return table
    }

    private fun findTable(item: PlayListItem): RecordPlayTable? {
        return if (item.topicType == 10) {
            RecordPlayTable.findGroup(item.phId, RecordPlayTable.Album::class.java)
        } else {
            RecordPlayTable.findContent(item.phId, RecordPlayTable.Audio::class.java)
        }
    }

    /**
     * Only for a fully loaded parent album that is the cached one. Once the item is at least
     * loadedCount positions after the album entry, it clears contentId and marks the album played.
     * Example: album at index 2 with loadedCount 3 completes when the item is at index 5 or later.
     */
    private fun trySetAlbumPlayComplete(mediaAgent: MediaAgent) {
        if (mediaAgent.currentMediaInfo !is PlayListItem) return
        val item = mediaAgent.currentMediaInfo as PlayListItem
        if (item.parentAlbum != null && item.parentAlbum.isAllLoaded) {
            if (item.parentAlbum?.phId == currentAlbumRecord?.groupId()) {
                val current = mediaAgent.playList.indexOf(item)
                val album = mediaAgent.playList.indexOf(item.parentAlbum)
                if (current - album >= item.parentAlbum.loadedCount) {
                    currentAlbumRecord?.contentId = ""
                    currentAlbumRecord?.isPlayed = true
                    currentAlbumRecord?.update()
                }
            }
        }
    }

    private fun isPlayAlbum(t: RecordPlayTable?, i: PlayListItem, a: FeedListAgent<*>): Boolean =
            i.topicType == 10 && t != null && !t.contentId.isNullOrEmpty() && a.currentItem?.getPlayList()?.find { it.phId == i.phId } != null

    /**
     * True only when the plugin's current record has lastTime -1 and this item's record exists and
     * is played, errored or an album entry.
     */
    private fun canJumped(table: RecordPlayTable?, item: PlayListItem): Boolean {
        val play = RecordPlayPlugin.sharedInstance().currentRecord
        return play?.lastTime == -1L && table != null &&
                (table.isPlayed || table.isError || item.topicType == 10)
    }

    private fun addListened() {
        log("addListened")
        listenedCount++
    }

    /**
     * Also calls resetLastTime on the current record, whose lastTime canJumped reads.
     */
    private fun resetListened() {
        log("resetListened")
        listenedCount = 0
        RecordPlayPlugin.sharedInstance().currentRecord?.resetLastTime()
    }
}
