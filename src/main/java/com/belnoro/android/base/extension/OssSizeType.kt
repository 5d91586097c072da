package com.belnoro.android.base.extension

import com.belnoro.android.support.frame.utils.ScreenSize

/**
 * Holds preset image widths worked out once from the screen width with integer division; for
 * example 1080 gives 180, 540 and 1080, and NONE is 0.
 */
enum class OssSizeType(val v: Int) {
    NONE(0), SMALL(ScreenSize.width / 6), MIDDLE(ScreenSize.width / 2), BIG(ScreenSize.width);
}
