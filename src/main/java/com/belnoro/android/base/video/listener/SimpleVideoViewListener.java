/*
 * Gives empty bodies for five VideoViewListener callbacks. A subclass then overrides only the
 * events it cares about and ignores the rest.
 */
package com.belnoro.android.base.video.listener;

import com.belnoro.android.base.bean.VideoAttach;

public abstract class SimpleVideoViewListener implements VideoViewListener {

    @Override
    public void didOnClickPlay(VideoAttach videoAttach) {

    }

    @Override
    public void didOnEnterFullScreen(VideoAttach videoAttach) {

    }

    @Override
    public void didOnExitFullScreen(VideoAttach videoAttach) {

    }

    @Override
    public void didOnSeekTo(VideoAttach videoAttach, float position) {

    }

    @Override
    public void didOnAdjustVolume(boolean increase) {

    }
}
