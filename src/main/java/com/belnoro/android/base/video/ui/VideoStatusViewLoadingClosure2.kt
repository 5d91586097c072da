package com.belnoro.android.base.video.ui

import android.widget.ProgressBar
import com.belnoro.android.base.R

/**
 * ProgressBar控件惰性初始化
 */
class VideoStatusViewLoadingClosure2(private val videoStatusView: VideoStatusView) : () -> ProgressBar {
    /**
     * Looks up the loading ProgressBar under the status view on every call, so inflation must come
     * first.
     */
    override fun invoke(): ProgressBar {
        return videoStatusView.findViewById(R.id.loading)
    }
}
