package com.belnoro.android.base.mediaagent.audio

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.model.AdvSkipItem
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.CompleteHandler
import com.belnoro.media.PrepareResult

/**
 * 尝试获取跳广告数据
 */
class VoiceAgentTryGetAdvSkipDataClosure(
    private val item: PlayListItem,
    private val agent: VoiceAgent,
    private val completeHandler: CompleteHandler<PrepareResult>,
    private val playPosition: Int
) : AjCallback<ArrayList<AdvSkipItem>>() {

    override fun onResponse(advSkipItems: ArrayList<AdvSkipItem>?) {
        super.onResponse(advSkipItems)
        // A null response is stored as an empty list so later skip lookups never see null.
        if (advSkipItems == null) {
            item.advSkipItems = arrayListOf()
        } else {
            item.advSkipItems = advSkipItems
        }
        // Ad skipping only applies when playback would start at zero and the user enabled head
        // skipping.
        if (item.startTime == 0.0 && SPUtil.readBoolean("isOpenSkipHead", false)) {
            val playPostTime = item.skipTo(0.0)
            // A result above zero means an ad was actually skipped, so the user is told.
            if (playPostTime > 0) {
                ToastUtil.showToast(AppManager.getInstance().currentActivity, "已为您跳过广告")
            }
            item.startTime = playPostTime
        }
        agent.updatePlayPostTime(item, completeHandler, playPosition)
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Failure to fetch skip data is not fatal; preparation goes on with no skips.
        item.advSkipItems = arrayListOf()
        agent.updatePlayPostTime(item, completeHandler, playPosition)
    }

}
