/*
 * Callback the refresh helpers call when the list should load its next page.
 */
package com.belnoro.android.base.widget.refresh;

public interface OnLoadMoreListener {
    void onLoadMoreRequested();
}
