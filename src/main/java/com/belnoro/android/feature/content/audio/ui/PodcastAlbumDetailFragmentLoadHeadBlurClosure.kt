package com.belnoro.android.feature.content.audio.ui

import android.graphics.Bitmap
import android.widget.ImageView

import com.belnoro.android.base.extension.copyForDisplay
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.thirdparty.fresco.internal.FastBlur

class PodcastAlbumDetailFragmentLoadHeadBlurClosure internal constructor(
    private val token: Int,
    private val fragment: PodcastAlbumDetailFragment) : OnResponse<Bitmap>() {
    override fun onSuccess(data: Bitmap?) {
        // Ignore results of outdated requests or after the view is gone
        if (token != fragment.headBlurToken || fragment.view == null) return
        val bitmap = data?.copyForDisplay() ?: return
        val blurred = FastBlur.blur(bitmap, 25, true)
        fragment.aivHeadBack.scaleType = ImageView.ScaleType.CENTER_CROP
        // Falls back to the unblurred copy when blurring fails or its result is already recycled.
        fragment.aivHeadBack.setImageBitmap(if (blurred != null && !blurred.isRecycled) blurred else bitmap)
    }
}
