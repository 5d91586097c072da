/*
 * Receives the adapter position whose play button was tapped.
 */
package org.velbevik.module.audiolibrary.ui.listener;

public interface OnClickPlayListener {

    void onClickPlay(int position);

}
