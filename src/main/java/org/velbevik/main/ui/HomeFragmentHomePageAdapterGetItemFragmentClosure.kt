package org.velbevik.main.ui

import org.velbevik.recommendhome.model.bean.FeedItem

/**
 * Forwards a banner feed item to the fragment's onGetBanner.
 */
class HomeFragmentHomePageAdapterGetItemFragmentClosure(
    private val fragment: HomeFragment
) : (FeedItem) -> Unit {
    override fun invoke(item: FeedItem) {
        fragment.onGetBanner(item)
    }
}
