/*
 * Turns a playlist response into the agent's play list and reports how preparation ended through
 * the CompleteHandler. An empty response or an error completes with PrepareResult(false).
 * Otherwise each non-null item is filled with start time, duration, live URL, log-upload and VIP
 * flags, and the collected items replace agent.playList. Control then passes to the agent in
 * order: VIP-audio handling, then ad-skip lookup for review items, then completeAction, and the
 * first step that takes over ends the callback.
 */
package com.belnoro.android.base.mediaagent.audio

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.AVListeningLogManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.CompleteHandler
import com.belnoro.media.PrepareResult

/**
 * 请求播放列表的回调
 */
class VoiceAgentRequestGetPlayListClosure(
    private val completeHandler: CompleteHandler<PrepareResult>,
    private val agent: VoiceAgent,
    private val playPosition: Int
) : AjCallback<ArrayList<PlayListItem>>() {

    override fun onResponse(playListItems: ArrayList<PlayListItem>?) {
        super.onResponse(playListItems)
        // An absent or empty list ends preparation as failed and leaves agent.playList unchanged.
        if (!ListUtil.exist(playListItems)) {
            completeHandler.onComplete(PrepareResult(false))
            return
        }
        var filterPlayListItem = arrayListOf<PlayListItem>()
        // The branch depends on agent.playPosition, not the constructor's playPosition; it differs
        // from the else branch only in copying the audio-log upload flag onto items.
        if (ListUtil.exist(playListItems, agent.playPosition)) {
            playListItems!!.forEachIndexed { index, playListItem ->
                playListItem?.let { mPlayListItem ->
                    mPlayListItem.setCreateTimeBySource(mPlayListItem.postTime)
                    // The index counts null entries too, so if entry 0 is null no item receives
                    // agent.beginTime.
                    if (index == 0) {
                        mPlayListItem.startTime = agent.beginTime
                    }
                    mPlayListItem.duration = NumberUtil.stod(mPlayListItem.musicTime)
                    // Only the first liveUrlList entry is consulted; an empty url there leaves
                    // liveUrl as it was.
                    if (ListUtil.exist(mPlayListItem.liveUrlList) && !StringUtils.isEmptyData(mPlayListItem.liveUrlList[0].url)) {
                        mPlayListItem.liveUrl = mPlayListItem.liveUrlList[0].url
                    }
                    mPlayListItem.isUploadAudioLog = AVListeningLogManager.INSTANCE.isUploadAudioLog
                    // 是否为VIP用户
                    mPlayListItem.isVipUser = UserCenter.instance.user.isVipRight()
                    filterPlayListItem.add(mPlayListItem)
                }
            }
            // The flag is cleared after being copied, so a later response through this branch
            // gives items false unless something sets it again.
            AVListeningLogManager.INSTANCE.isUploadAudioLog = false
        } else {
            playListItems!!.forEachIndexed { index, playListItem ->
                playListItem?.let { mPlayListItem ->
                    if (index == 0) {
                        mPlayListItem.startTime = agent.beginTime
                    }
                    mPlayListItem.duration = NumberUtil.stod(mPlayListItem.musicTime)
                    if (ListUtil.exist(mPlayListItem.liveUrlList) && !StringUtils.isEmptyData(mPlayListItem.liveUrlList[0].url)) {
                        mPlayListItem.liveUrl = mPlayListItem.liveUrlList[0].url
                    }
                    mPlayListItem.isVipUser = UserCenter.instance.user.isVipRight()
                    mPlayListItem.setCreateTimeBySource(mPlayListItem.postTime)
                    filterPlayListItem.add(mPlayListItem)
                }
            }
        }
        // The new list replaces agent.playList before the checks below read
        // agent.currentMediaInfo.
        agent.playList = filterPlayListItem
        (agent.currentMediaInfo as? PlayListItem)?.let {
            // A false result from tryDealVipAudio returns here without this method calling
            // completeHandler.
            if (it.isVipAudio && !agent.tryDealVipAudio(completeHandler)) {
                return
            }
        }
        (agent.currentMediaInfo as? PlayListItem)?.let {
            if (agent.isReview(it)) {
                // 回听节目尝试获取跳广告数据
                agent.tryGetAdvSkipData(it, completeHandler, playPosition)
                return
            }
        }
        agent.completeAction(completeHandler, playPosition)
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // An error completes as failed and leaves agent.playList untouched.
        completeHandler.onComplete(PrepareResult(false))
    }
}
