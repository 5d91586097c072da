package com.belnoro.android.base.share.ui.view

import android.graphics.Bitmap
import com.belnoro.android.base.R
import com.belnoro.android.base.extension.copyForDisplay
import com.belnoro.android.support.frame.listener.OnResponse

/**
 * Cover image callback tied to one load round through token; a stale round is ignored entirely.
 */
class PodcastAlbumShareCardViewStartNetworkLoadsClosure(
    private val token: Int,
    private val view: PodcastAlbumShareCardView

) : OnResponse<Bitmap>() {
    override fun onSuccess(data: Bitmap?) {
        // A newer load has bumped loadToken, so this result belongs to an old round and must
        // neither touch the view nor count toward completion.
        if (token != view.loadToken) return
        // A null bitmap or a null copy both fall back to the default picture, so the cover is
        // never left empty on success.
        data?.copyForDisplay()?.let {
            view.ivCover.setImageBitmap(it)
        } ?: run {
            view.ivCover.setImageResource(R.mipmap.pic_default)
        }
        // Counts this load as done only after the image is set, so the card is not reported ready
        // with a blank cover.
        view.finishOne(token)
    }

    override fun onFailure() {
        if (token != view.loadToken) return
        view.ivCover.setImageResource(R.mipmap.pic_default)
        view.finishOne(token)
    }
}
