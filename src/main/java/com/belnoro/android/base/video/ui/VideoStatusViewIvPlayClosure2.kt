package com.belnoro.android.base.video.ui

import android.widget.ImageView
import com.belnoro.android.base.R

/**
 * ImageView控件惰性初始化
 */
class VideoStatusViewIvPlayClosure2(private val videoStatusView: VideoStatusView) : () -> ImageView {
    /**
     * Searches the status view for iv_play on every call, so it needs the layout to be inflated
     * first.
     */
    override fun invoke(): ImageView {
        return videoStatusView.findViewById(R.id.iv_play)
    }
}
