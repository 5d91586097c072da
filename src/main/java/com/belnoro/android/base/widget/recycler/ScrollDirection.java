package com.belnoro.android.base.widget.recycler;

/** Which way a list moved between two scroll steps: UP towards later items, DOWN back, SAME not at all. */
public enum ScrollDirection {
    SAME, UP, DOWN
}
