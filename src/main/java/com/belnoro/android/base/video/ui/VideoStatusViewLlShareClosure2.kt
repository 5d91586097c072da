package com.belnoro.android.base.video.ui

import android.widget.LinearLayout
import com.belnoro.android.base.R

/**
 * LinearLayout控件惰性初始化
 */
class VideoStatusViewLlShareClosure2(private val videoStatusView: VideoStatusView) : () -> LinearLayout {
    /**
     * Returns the ll_share container; the click handler in the share adapter hides this same view
     * through the status view.
     */
    override fun invoke(): LinearLayout {
        return videoStatusView.findViewById(R.id.ll_share)
    }
}
