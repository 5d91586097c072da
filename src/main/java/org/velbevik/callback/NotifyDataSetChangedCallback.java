package org.velbevik.callback;

/**
 * Told when a list's data changed, so its host refreshes it (the older file page's callback).
 */
public interface NotifyDataSetChangedCallback {
    void callBack();
}
