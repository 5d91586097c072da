package com.belnoro.android.feature.content.audio.ui

import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

class PodcastAlbumDetailFragmentSetupPodcastSectionShadowClosure3 internal constructor(private val radius: Float, private val bandExtra: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val w = view.width
        val h = view.height
        if (w <= 0 || h <= 0) return
        // The outline covers only a top band of radius plus bandExtra, capped at the view height,
        // so the shadow shows only along the top edge.
        val shadowH = minOf(h.toFloat(), radius + bandExtra)
        // Per-corner radii need a path outline, which is used only from API 30; older versions get
        // all four corners rounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only the top corners are rounded
            val path = Path()
            path.addRoundRect(
                RectF(0f, 0f, w.toFloat(), shadowH),
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                Path.Direction.CW)
            outline.setPath(path)
        } else {
            // Truncating can give 0 for a band under one pixel; at least 1 keeps the outline
            // non-empty.
            outline.setRoundRect(0, 0, w, shadowH.toInt().coerceAtLeast(1), radius)
        }
    }
}
