package com.belnoro.android.base.share.ui.view

import android.graphics.Bitmap
import com.belnoro.android.base.extension.copyForDisplay
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse

/**
 * Image callback for a caller-supplied RoundImageView, so one class serves several avatar-like
 * slots.
 */
class PodcastAlbumShareCardViewStartNetworkLoadsClosure5(
    private val token: Int,
    private val view: PodcastAlbumShareCardView,
    private val iv: RoundImageView
) : OnResponse<Bitmap>() {
    override fun onSuccess(data: Bitmap?) {
        if (token != view.loadToken) return
        // On a null bitmap the target keeps whatever image it already had.
        data?.copyForDisplay()?.let {
            iv.setImageBitmap(it)
        }
        view.finishOne(token)
    }

    override fun onFailure() {
        if (token != view.loadToken) return
        view.finishOne(token)
    }
}
