/*
 * Scroll listener for an AutoRecyclerView with an empty callback body, so every position it
 * receives is dropped.
 */
package org.velbevik.recommendhome.ui

import com.belnoro.android.base.view.AutoRecyclerView

class FeedListFragmentScrollingListener : AutoRecyclerView.OnScrollingListener {

    override fun onScrolling(
        firstPos: Int,
        lastPos: Int,
        completeFirstPos: Int,
        completeLastPos: Int,
    ) {
    }
}
