package com.belnoro.android.base.video.ui

import android.widget.TextView
import com.belnoro.android.base.R

/**
 * TextView控件惰性初始化
 */
class VideoStatusViewTvStatusClosure2(private val videoStatusView: VideoStatusView) : () -> TextView {
    /**
     * Looks up tv_status under the status view on every call, so inflation must come first.
     */
    override fun invoke(): TextView {
        return videoStatusView.findViewById(R.id.tv_status)
    }
}
