/*
 * Presents a playlist as one MediaAgent that hands work to a VideoAgent for each video item.
 * setPlayList builds agentList from the VideoAttach entries and builds agentIndexes, which maps
 * each playlist index to its agent index or -1. setPlayPosition then uses that map to pick
 * agentPosition, and subAgent, getCurrentMediaInfo and the record methods forward to the agent
 * found there. setPlayList must run before setPlayPosition for the mapping to apply.
 */
package com.belnoro.android.base.mediaagent.video

import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.mediaplugin.record.RecordPlayPlugin.IRecord
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.CompleteHandler
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.PrepareResult

// 视频代理的GroupAgent
class VideoGroupAgent : MediaAgent(), IRecord {
    protected var agentList = arrayListOf<MediaAgent>()
    protected var agentPosition = 0
    private val agentIndexes = arrayListOf<Int>()
    var currentPage = 0
    var videoListType = VideoListType.SINGLE_VIDEO
    var extraData = ""



    override fun subAgent(): MediaAgent? {
        return if (ListUtil.exist(agentList, agentPosition)) {
            agentList[agentPosition]
        } else {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        agentList.clear()
    }

    override fun prepare(playPosition: Int, completeHandler: CompleteHandler<PrepareResult>): PrepareResult {


        val result = findRecord(this, playPosition)
        // The handler gets the position and start time from findRecord and is called before the
        // method returns its own bare success result.
        completeHandler.onComplete(PrepareResult(true, result?.playPosition, result?.platStartTime))
        return PrepareResult(true)
    }

    override fun setPlayList(playList: MutableList<out MediaInfo>) {
        super.setPlayList(playList)
        agentList.clear()
        agentIndexes.clear()
        // Example: items [video, other, video] give agentIndexes [0, -1, 1] and two agents.
        playList.forEachIndexed { index, mediaInfo ->
            if (playList[index] is VideoAttach) {
                val agent = VideoAgent(playList[index] as VideoAttach)
                agentIndexes.add(agentList.size)
                agentList.add(agent)
            } else {
                agentIndexes.add(-1)
            }
        }
    }

    override fun getCurrentMediaInfo(): MediaInfo {
        if (ListUtil.exist(agentList, agentPosition)) {
            return agentList[agentPosition].getCurrentMediaInfo()
        }
        return super.getCurrentMediaInfo()
    }

    /**
     * agentPosition is mapped from the playlist position to the matching agent, or -1 when the item
     * has no agent.
     */
    override fun setPlayPosition(playPosition: Int) {
        super.setPlayPosition(playPosition)
        // An index beyond agentIndexes falls back to the raw play position.
        agentPosition = agentIndexes.getOrElse(playPosition) { playPosition }
    }


    override fun findRecord(mediaAgent: MediaAgent, position: Int): PrepareResult {
        // Record lookups go to the current sub-agent only when it implements IRecord; otherwise a
        // failed PrepareResult is returned.
        if (subAgent() != null && subAgent() is IRecord) {
            return (subAgent() as IRecord).findRecord(mediaAgent, position)
        }
        return PrepareResult(false)
    }

    override fun updateRecord(mediaContext: MediaContext) {
        if (subAgent() != null && subAgent() is IRecord) {
            (subAgent() as IRecord).updateRecord(mediaContext)
        }
    }

    override fun isReady(playPosition: Int): Boolean {
        return false
    }
}
