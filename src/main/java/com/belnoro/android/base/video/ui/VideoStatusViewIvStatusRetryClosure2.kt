package com.belnoro.android.base.video.ui

import android.widget.ImageView
import com.belnoro.android.base.R

/**
 * ImageView控件惰性初始化
 */
class VideoStatusViewIvStatusRetryClosure2(private val videoStatusView: VideoStatusView) : () -> ImageView {
    /**
     * Returns the iv_status_retry child, which is distinct from iv_retry; the status view must be
     * inflated before this runs.
     */
    override fun invoke(): ImageView {
        return videoStatusView.findViewById(R.id.iv_status_retry)
    }
}
