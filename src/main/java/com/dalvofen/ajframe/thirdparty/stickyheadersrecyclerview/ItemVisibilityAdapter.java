package com.dalvofen.ajframe.thirdparty.stickyheadersrecyclerview;

/**
 * Lets the header decoration ask whether an adapter position is on screen.
 */
public interface ItemVisibilityAdapter {
    /**
     * Returns whether a position is currently visible
     *
     * @param position The position of the item whose visibility is being queried
     */
    boolean isPositionVisible(int position);
}
