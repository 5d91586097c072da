/*
 * Callback through which a view asks to toggle playback of the audio with a given media id.
 */
package org.velbevik.module.audiolibrary.ui.listener;

public interface OnAudioMusicListener {
    void togglePlayAudio(long mediaId);
}
