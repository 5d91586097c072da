package com.belnoro.android.base.video.ui

import android.widget.RelativeLayout
import com.belnoro.android.base.R

/**
 * RelativeLayout控件惰性初始化
 */
class VideoStatusViewRlErrorClosure2(private val videoStatusView: VideoStatusView) : () -> RelativeLayout {
    /**
     * Returns the rl_error container; the status view must be inflated before this runs.
     */
    override fun invoke(): RelativeLayout {
        return videoStatusView.findViewById(R.id.rl_error)
    }
}
