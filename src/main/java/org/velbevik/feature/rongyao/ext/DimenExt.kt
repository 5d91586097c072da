/*
 * Sizes hot radio list items from the current screen width, minus a margin taken from a dimension
 * resource, divided by the number of items per row. Two item spacings are read once and cached.
 */
package org.velbevik.feature.rongyao.ext

import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ScreenSize
import org.velbevik.feature.rongyao.utils.ResUtils

fun multiWindowHotRadioWidth(): Int {
   // ScreenSize.width is integral, so the division truncates first: a width of 1080 gives 270,
   // then 270 * 0.8 = 216.
   return (ScreenSize.width/4 * 0.8).toInt()
}

fun horizontalHotRadioWidth(): Int {
    return (ScreenSize.width - ResUtils.getDimension(R.dimen.x_102_00).toInt()) / 6
}

fun portraitHotRadioWidth(): Int {
    return (ScreenSize.width - ResUtils.getDimension(R.dimen.x_44_00).toInt()) / 5
}

/**
 * Lazy, so the pixel value is computed on first access and kept even if resources later change.
 */
val horizontalHotRadioItemSpace: Int by lazy {
    ResUtils.getDimension(R.dimen.x_10_00).toInt()
}

val portraitSelectionItemSpace: Int by lazy {
    ResUtils.getDimension(R.dimen.x_2_00).toInt()
}
