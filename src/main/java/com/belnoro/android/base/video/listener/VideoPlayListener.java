/*
 * Contract for a video player that other code drives: it hands out a TextureView for rendering,
 * takes playback commands, lets VideoStateListener observers register and unregister, and exposes
 * the current MediaContext.
 */
package com.belnoro.android.base.video.listener;

import android.content.Context;
import android.view.TextureView;

import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;

public interface VideoPlayListener {

    TextureView getTextureView(Context context);

    void play(MediaAgent agent);

    void pause();

    void resume();

    void toggle();

    void toggle(MediaAgent agent);

    void stop();

    void seekTo(long percent);

    void addListener(VideoStateListener listener);

    void removeListener(VideoStateListener listener);

    MediaContext getMediaContext();
}
