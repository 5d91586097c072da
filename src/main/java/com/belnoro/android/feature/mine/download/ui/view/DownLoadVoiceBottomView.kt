/*
 * Bottom action bar view that fills itself from one layout; every constructor runs initView, so
 * building it in code or from XML yields the same children.
 */
package com.belnoro.android.feature.mine.download.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.belnoro.android.feature.mine.R

class DownLoadVoiceBottomView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Attaches the inflated layout as children of this FrameLayout.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_download_operate_bottom_new, this)
    }
}
