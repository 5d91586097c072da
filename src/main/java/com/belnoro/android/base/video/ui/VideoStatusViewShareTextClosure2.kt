package com.belnoro.android.base.video.ui

import android.widget.TextView
import com.belnoro.android.base.R

/**
 * TextView控件惰性初始化
 */
class VideoStatusViewShareTextClosure2(private val videoStatusView: VideoStatusView) : () -> TextView {
    /**
     * Looks up ll_shareText and casts it to a TextView; the layout element must be a TextView for
     * this to work.
     */
    override fun invoke(): TextView {
        return videoStatusView.findViewById(R.id.ll_shareText)
    }
}
