package com.dalvofen.ajframe.thirdparty.stickyheadersrecyclerview.util;

import android.support.v7.widget.RecyclerView;

/**
 * An interface for classes that want to provide orientation values to {@link com.dalvofen.ajframe.thirdparty.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration}.
 */
public interface OrientationProvider {
    /**
     * Gets the orientation of the {@link RecyclerView}'s {@link RecyclerView.LayoutManager}.
     *
     * @return Orientation: {@link LinearLayoutManager#HORIZONTAL} or {@link LinearLayoutManager#VERTICAL}.
     */
    int getOrientation(RecyclerView recyclerView);

    /**
     * Gets whether the {@link RecyclerView}'s {@link RecyclerView.LayoutManager} lays out in reverse.
     *
     * @param recyclerView The {@link RecyclerView} that is associated with the
     *                     {@link StickyRecyclerHeadersDecoration}.
     * @return {@code true} if the layout is reversed, false otherwise.
     */
    boolean isReverseLayout(RecyclerView recyclerView);
}
