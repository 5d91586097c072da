/*
 * Callback that reports the title alpha changes driven by scroll and refresh offsets.
 */
package org.velbevik.event;

public interface NewHomeCallBack {
    public void onTitleScrollAlphaChange(int scrollY,int scrollOffset);
    public void onTitleRefreshAlphaChange(int scrollY,int scrollOffset);
}
