/*
 * Single-method listener; implementers supply the action run by onEndCallback.
 */
package org.velbevik.module.mine.ui.view.listener;

public interface AniEndCallBack {
    void onEndCallback();
}
