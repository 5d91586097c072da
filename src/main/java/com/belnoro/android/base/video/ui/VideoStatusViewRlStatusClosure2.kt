package com.belnoro.android.base.video.ui

import android.widget.RelativeLayout
import com.belnoro.android.base.R

/**
 * RelativeLayout控件惰性初始化
 */
class VideoStatusViewRlStatusClosure2(private val videoStatusView: VideoStatusView) : () -> RelativeLayout {
    /**
     * Returns rl_status, the same view that is passed to the click listener when the no-wifi
     * warning is confirmed.
     */
    override fun invoke(): RelativeLayout {
        return videoStatusView.findViewById(R.id.rl_status)
    }
}
