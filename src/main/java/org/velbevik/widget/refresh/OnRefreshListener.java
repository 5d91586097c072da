/*
 * Called by the list wrappers when their refresh layout starts a refresh.
 */
package org.velbevik.widget.refresh;

public interface OnRefreshListener {
    void onRefresh();
}
