/*
 * Called by the list wrappers when their load-more guards pass.
 */
package org.velbevik.widget.refresh;

public interface OnLoadMoreListener {
    void onLoadMoreRequested();
}
