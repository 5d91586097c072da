/*
 * Adds a ViewHolder extension that sizes a list item's preview bar from the item size and gives a
 * separate, taller click view that runs the preview callback.
 */
package org.velbevik.newliveroom.ui.dialog

import android.view.View

import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R

/**
 * 挑选背景列表项：按列表项尺寸设置预览条高度，并放大其点击区域。
 */
fun ViewHolder.bindLiveRoomBgPreviewHit(itemSize: Int, onPreview: () -> Unit) {
    val hitArea = getView<View>(R.id.tv_preview_bar)
    // The bar height is 20% of itemSize and at least 1; itemSize 200 gives 40, and the click view
    // gets 60, a larger touch area than the visible bar.
    val baseHit = (itemSize * 0.2f).toInt().coerceAtLeast(1)
    hitArea.layoutParams = hitArea.layoutParams.apply {
        height = baseHit
    }
    getView<View>(R.id.view_preview_click).apply {
        val h = (baseHit * 1.5f).toInt()
        layoutParams = layoutParams.apply { height = h }
        setOnClickListener {
            onPreview()
            ClickTracker.trackViewOnClick(it)
        }
    }
}
