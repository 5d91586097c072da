package com.belnoro.android.base.share.ui.view

import android.graphics.Bitmap
import com.belnoro.android.base.extension.copyForDisplay
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.thirdparty.fresco.internal.FastBlur

/**
 * Background blur callback; a failed or empty load leaves ivBlur unchanged but still completes the
 * round.
 */
class PodcastAlbumShareCardViewStartNetworkLoadsClosure2(
    private val token: Int,
    private val view: PodcastAlbumShareCardView

) : OnResponse<Bitmap>() {
    override fun onSuccess(data: Bitmap?) {
        // Stale round check: results from an older load must not reach the view or finishOne.
        if (token != view.loadToken) return
        data?.copyForDisplay()?.let {
            // Blurs the copy with radius 25; if blur returns null or a recycled bitmap, the
            // unblurred copy is shown instead.
            view.ivBlur.setImageBitmap(FastBlur.blur(it, 25, true)?.takeIf { !it.isRecycled } ?: it)
        }
        view.finishOne(token)
    }

    override fun onFailure() {
        if (token != view.loadToken) return
        // Failure still reports completion so the round's pending count can reach zero.
        view.finishOne(token)
    }
}
