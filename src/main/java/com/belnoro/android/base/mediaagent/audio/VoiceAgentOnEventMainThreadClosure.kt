package com.belnoro.android.base.mediaagent.audio

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.CompleteHandler
import com.belnoro.media.MediaManager
import com.belnoro.media.PrepareResult
import org.greenrobot.eventbus.EventBus

/**
 * 准备完成后，若为同一个节目则暂停播放并发送通知
 */
class VoiceAgentOnEventMainThreadClosure(
    private val item: PlayListItem,
    private val selfItem: PlayListItem
) : CompleteHandler<PrepareResult>() {

    override fun onComplete(result: PrepareResult?) {
        super.onComplete(result)
        // A missing or failed result shows a retry toast and stops here, so nothing is paused.
        if( result == null || result.isSuccess != true ) {
            ToastUtil.showToast(AppManager.getInstance().currentActivity, "请求失败，请重试")
            return
        }
        // Without a media agent in the current context there is nothing to pause.
        if( MediaManager.sharedInstance().mediaContext?.mediaAgent == null ) {
            return
        }
        // 不是同一个节目则不处理
        if( item.phId != selfItem.phId ) return
        // 暂停播放并发送通知
        MediaManager.sharedInstance().pause()
        // Posted only after pausing, and only when both items share the same phId.
        EventBus.getDefault().post(MyEventBean( 53 ))
    }
}
