package com.belnoro.android.base.share.ui.view

import android.widget.RelativeLayout
import com.belnoro.android.base.R

/**
 * Finds the publisher RelativeLayout by id on each call; the id must be present in the inflated
 * card layout.
 */
internal class PodcastAlbumShareCardViewRlPublisherClosure2(private val view: PodcastAlbumShareCardView) :
    () -> RelativeLayout {
    override fun invoke(): RelativeLayout {
        return view.findViewById(R.id.rl_podcast_share_publisher)
    }
}
