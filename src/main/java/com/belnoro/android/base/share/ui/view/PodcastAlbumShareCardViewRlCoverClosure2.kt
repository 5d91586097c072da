package com.belnoro.android.base.share.ui.view

import android.widget.RelativeLayout
import com.belnoro.android.base.R

/**
 * Finds the cover RelativeLayout by id on each call; nothing is cached here, so callers that need
 * one instance must hold the result.
 */
internal class PodcastAlbumShareCardViewRlCoverClosure2(private val view: PodcastAlbumShareCardView) :
    () -> RelativeLayout {
    override fun invoke(): RelativeLayout {
        return view.findViewById(R.id.rl_podcast_share_cover)
    }
}
