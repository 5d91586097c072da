package com.belnoro.android.feature.content.video.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.common.BaseFragment2

/**
 * The video's summary page, pushed from the detail header's summary. No file held it; written
 * from its callers (newInstance with the summary text).
 */
class VideoSummaryFragment : BaseFragment2() {

    private var summary: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = TextView(mContext).apply { text = summary }
        return mView
    }

    companion object {
        fun newInstance(summary: String?) = VideoSummaryFragment().apply { this.summary = summary }
    }
}
