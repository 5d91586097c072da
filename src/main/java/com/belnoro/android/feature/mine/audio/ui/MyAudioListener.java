/*
 * Callbacks for going back and for tapping an empty view at a given position.
 */
package com.belnoro.android.feature.mine.audio.ui;

public interface MyAudioListener {

    void onBack();

    void onEmptyClick(int pos);
}
