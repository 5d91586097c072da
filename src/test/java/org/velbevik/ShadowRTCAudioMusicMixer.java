package org.velbevik;

import com.qiniu.droid.rtc.renderer.audio.RTCAudioMusicMixer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The RTC engine's native music-file probe, which QiniuLiveApi asks for a song's length before
 * mixing it. The engine is not here and its stand-in mixes no media, so a file has no length (0).
 * Registered for every test in robolectric.properties.
 */
@Implements(value = RTCAudioMusicMixer.class, isInAndroidSdk = false)
public class ShadowRTCAudioMusicMixer {
    @Implementation
    protected static long nativeGetDuration(String path) {
        return 0;
    }
}
