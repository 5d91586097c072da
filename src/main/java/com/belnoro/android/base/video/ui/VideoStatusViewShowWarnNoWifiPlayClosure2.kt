package com.belnoro.android.base.video.ui

import android.view.View
import com.belnoro.android.base.listener.OnSelectListener

/**
 * 处理4G播放事件回调
 */
class VideoStatusViewShowWarnNoWifiPlayClosure2(private val listener: View.OnClickListener?, private val videoStatusView: VideoStatusView) : OnSelectListener {
    /**
     * Confirming the warning sends rl_status to the listener as the clicked view; a null listener
     * means nothing happens.
     */
    override fun onYes() {
        listener?.onClick(videoStatusView.rlStatus)
    }

    /**
     * Declining does nothing, so playback stays stopped.
     */
    override fun onNo() {

    }

}
