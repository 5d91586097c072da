/*
 * Single-method listener; implementers supply the action run by onCancleCallback.
 */
package org.velbevik.module.mine.ui.view.listener;

public interface AniCancleCallBack {
    void onCancleCallback();
}
