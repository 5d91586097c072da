package org.velbevik.newliveroom.ui.adapter

import android.graphics.Color
import android.widget.TextView

import org.velbevik.R

/**
 * Draws a centred soft shadow behind name text, with radius taken from a dimension resource so it
 * scales with screen density.
 */
fun TextView.applyHajimiNameShadow() {
    val radius = resources.getDimension(R.dimen.x_2_00)
    setShadowLayer(radius, 0f, 0f, Color.parseColor("#47000000"))
}
