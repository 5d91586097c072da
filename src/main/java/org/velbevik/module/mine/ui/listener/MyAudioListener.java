/*
 * Callbacks from the audio list view: a tap on the empty-state image, with the state code it
 * showed, and a back request.
 */
package org.velbevik.module.mine.ui.listener;

public interface MyAudioListener {

    void onEmptyClick(int state);

    void onBack();

}
