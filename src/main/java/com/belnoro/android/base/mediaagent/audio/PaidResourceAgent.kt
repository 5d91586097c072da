/*
 * Plays a paid resource identified by itemId, supports global speed and reports itself ready at
 * every position. The companion answers whether a given item is the current agent and whether it
 * is playing or buffering. It does this by loading the id into one shared agent and comparing that
 * agent with the current one.
 */
package com.belnoro.android.base.mediaagent.audio

import android.text.TextUtils
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaManager

/**
 * 付费资源的播放
 */
class PaidResourceAgent : MediaAgent() {

    var resourceState: String? = null
    var itemId: String? = null
    var paidResourceDetail: PaidResourceDetail? = null

    override fun isSupportGlobalSpeed() = true

    /**
     * Matches only when the other agent's itemId is non-empty and equal as a string, so "42" and
     * "042" differ.
     */
    override fun isEqual(mediaAgent: MediaAgent): Boolean {
        if (mediaAgent is PaidResourceAgent) {
            if (!TextUtils.isEmpty(mediaAgent.itemId)) {
                //对方 itemId 不为空时，相同条件为 itemId 相同
                return TextUtils.equals(itemId, mediaAgent.itemId)
            }
        }
        return false
    }

    override fun isReady(playPosition: Int) = true

    companion object {
        private val DEFAULT_AGENT = PaidResourceAgent()
        fun isPlay(itemId: String?) = isPlay(NumberUtil.stol(itemId))
        fun isPlay(itemId: Long): Boolean {
            return isSame(itemId) && MediaManager.sharedInstance().mediaContext.mediaStatus.isPlay
        }
        fun isBuffer(): Boolean {
            val media = MediaManager.sharedInstance().mediaContext
            return ( media.mediaStatus.state == 4097
                    || media.mediaStatus.state == 4100
                    || media.mediaStatus.state == 4098
                    || media.mediaStatus.isErrorCompletion )
        }
        fun isBuffer(itemId: Long) = isSame(itemId) && isBuffer()
        fun isSame(itemId: String?) = isSame(NumberUtil.stol(itemId))
        fun isSame(itemId: Long): Boolean {
            var agent = BaseAgent.currentAgent() ?: return false
            // A wrapping agent is compared through its sub-agent.
            if (agent.subAgent() != null) agent = agent.subAgent()
            // The shared instance is overwritten on each call; isSame(42) sets it to "42" and then
            // matches a current agent whose itemId is "42".
            DEFAULT_AGENT.itemId = itemId.toString()
            return DEFAULT_AGENT.isEqual(agent)
        }
    }
}
