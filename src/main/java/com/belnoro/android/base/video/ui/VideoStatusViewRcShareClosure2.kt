package com.belnoro.android.base.video.ui

import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.R

/**
 * RecyclerView控件惰性初始化
 */
class VideoStatusViewRcShareClosure2(private val videoStatusView: VideoStatusView) : () -> RecyclerView {
    /**
     * Returns the rc_share list that shows the share items; the status view must be inflated
     * before this runs.
     */
    override fun invoke(): RecyclerView {
        return videoStatusView.findViewById(R.id.rc_share)
    }
}
