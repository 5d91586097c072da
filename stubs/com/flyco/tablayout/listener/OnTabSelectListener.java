// Stand-in for the FlycoTabLayout library (com.flyco.tablayout), written from the app's callers.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was chosen. */
    void onTabSelect(int position);

    /** The current tab was chosen again. */
    void onTabReselect(int position);
}
