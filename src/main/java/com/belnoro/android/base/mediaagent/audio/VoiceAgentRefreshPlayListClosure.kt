package com.belnoro.android.base.mediaagent.audio

import android.text.TextUtils
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.CompleteHandler
import com.belnoro.media.PrepareResult

/**
 * 刷新播放列表数据
 */
class VoiceAgentRefreshPlayListClosure(
    private val completeHandler: CompleteHandler<PrepareResult>,
    private val agent: VoiceAgent,
    private val playPosition: Int
) : AjCallback<ArrayList<PlayListItem>>() {

    override fun onResponse(items: ArrayList<PlayListItem>?) {
        super.onResponse(items)
        if (!ListUtil.exist(items)) {
            completeHandler.onComplete(PrepareResult(false))
            return
        }
        // Both the fresh list and the agent's current list must hold playPosition; otherwise
        // preparation reports failure.
        if (ListUtil.exist(items, agent.playPosition) && ListUtil.exist(agent.playList, agent.playPosition)) {
            // The current media info is refreshed in place rather than replaced by the fetched
            // item.
            val item = agent.currentMediaInfo as PlayListItem
            val mItem = items!![agent.playPosition] as PlayListItem
            if (mItem.phId == item.phId) {
                item.liveUrl = mItem.liveUrl
                item.isReset = true
                item.isVipUser = UserCenter.instance.user.isVipRight()
                // Cleared so the quality choice is picked again for the new live URL.
                item.qualityItem = null
                item.postTime = mItem.postTime
                item.setCreateTimeBySource(item.postTime)
                item.isNews = mItem.isNews
                // A name already set locally is kept; the fetched one only fills a blank.
                if (TextUtils.isEmpty(item.name)) {
                    item.name = mItem.name
                }
            }
            // Runs whenever the position exists, even if phId differs and nothing was copied.
            agent.completeAction(completeHandler, playPosition)
        } else {
            completeHandler.onComplete(PrepareResult(false))
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Network errors end preparation as a failure so the caller is never left waiting.
        completeHandler.onComplete(PrepareResult(false))
    }
}
