package com.belnoro.android.base.mediaagent.audio

import android.text.TextUtils
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.CompleteHandler
import com.belnoro.media.PrepareResult

/**
 * 更新节目的发布时间并确定播放起始位置
 */
class VoiceAgentUpdatePlayPostTimeClosure(
    private val completeHandler: CompleteHandler<PrepareResult>,
    private val item: PlayListItem,
    private val agent: VoiceAgent,
    private val playPosition: Int
) : AjCallback<ArrayList<PlayListItem>>() {

    override fun onResponse(items: ArrayList<PlayListItem>?) {
        super.onResponse(items)
        // An empty list fails preparation outright.
        if (!ListUtil.exist(items)) {
            completeHandler.onComplete(PrepareResult(false))
            return
        }
        var mItem: PlayListItem? =
            if (items == null) {
                null
            } else {
                items[0]
            }
        // When the first item's phId differs, nothing is copied and preparation completes as usual.
        if (mItem != null && mItem.phId == item.phId) {
            item.postTime = mItem.postTime
            if (TextUtils.isEmpty(item.name)) {
                item.name = mItem.name
            }
            item.isNews = mItem.isNews
            item.setCreateTimeBySource(item.postTime)
            // 查询播放记录，进行播放跳转
            val record = agent.findRecord(agent, playPosition)
            // A saved play record with a positive start time takes priority over the item's own
            // start time.
            if (record != null && record.platStartTime != null && record.platStartTime!! > 0) {
                completeHandler.onComplete(
                    PrepareResult(
                        true,
                        record.playPosition,
                        record.platStartTime
                    )
                )
            } else if (item.startTime == null || item.startTime == 0.0) {
                // No start offset: play from the beginning at the default position.
                completeHandler.onComplete(PrepareResult(true))
            } else {
                // 使用节目自带的起始时间
                completeHandler.onComplete(
                    PrepareResult(
                        true,
                        playPosition,
                        item.startTime
                    )
                )
            }
        } else {
            agent.completeAction(completeHandler, playPosition)
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Post-time lookup is optional, so errors still report success and play from the default
        // start.
        completeHandler.onComplete(PrepareResult(true))
    }

}
