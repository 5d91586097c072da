package com.belnoro.android.base.extension

import android.graphics.Bitmap

/**
 * A mutable ARGB_8888 copy the caller owns, so it may be blurred in place and shown after the image
 * loader has recycled the original; null when the original is already recycled or the copy fails.
 */
fun Bitmap.copyForDisplay(): Bitmap? {
    if (isRecycled) {
        return null
    }
    return try {
        copy(Bitmap.Config.ARGB_8888, true)
    } catch (e: OutOfMemoryError) {
        null
    }
}
