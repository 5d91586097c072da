/*
 * Listener notified with a page number, title and type when a page change click happens.
 */
package org.velbevik.event;

public interface OnChangeListener {
    public void onChangeClick(int pageNum, String pageTitle,int pageType);
}
