package com.belnoro.android.base.video.ui

import android.widget.ImageView
import com.belnoro.android.base.R

/**
 * ImageView控件惰性初始化
 */
class VideoStatusViewIvCloseClosure2(private val videoStatusView: VideoStatusView) : () -> ImageView {
    /**
     * Each call searches the status view's hierarchy for iv_close, so the view must already be
     * inflated when this first runs.
     */
    override fun invoke(): ImageView {
        return videoStatusView.findViewById(R.id.iv_close)
    }
}
