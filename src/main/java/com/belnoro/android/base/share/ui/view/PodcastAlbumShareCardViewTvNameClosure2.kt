package com.belnoro.android.base.share.ui.view

import android.widget.TextView
import com.belnoro.android.base.R

/**
 * Finds the name TextView by id on each call.
 */
internal class PodcastAlbumShareCardViewTvNameClosure2(private val view: PodcastAlbumShareCardView) :
    () -> TextView {
    override fun invoke(): TextView {
        return view.findViewById(R.id.tv_podcast_share_name)
    }
}
