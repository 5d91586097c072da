package com.belnoro.android.base.share.ui.view

import android.widget.ImageView
import com.belnoro.android.base.R

/**
 * Looks up the shadow ImageView on the card each time it is invoked; the id must exist in the
 * card's layout or the result is null at runtime.
 */
internal class PodcastAlbumShareCardViewIvShadowClosure2(private val view: PodcastAlbumShareCardView) :
    () -> ImageView {
    override fun invoke(): ImageView {
        return view.findViewById(R.id.iv_podcast_share_shadow)
    }
}
