/*
 * Single-method callback that takes one int resourceId.
 */
package org.velbevik.module.audiolibrary.ui.listener;

public interface OnClickMoreListener {

    void onClickMore(int resourceId);

}
