/*
 * Callback the refresh helpers run when a pull-to-refresh gesture starts a refresh.
 */
package com.belnoro.android.base.widget.refresh;

public interface OnRefreshListener {
    void onRefresh();
}
