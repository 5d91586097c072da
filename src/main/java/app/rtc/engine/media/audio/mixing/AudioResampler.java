/*
 * Carries the shared audio-mixing availability flag and a synchronized release method.
 */
package app.rtc.engine.media.audio.mixing;

import app.rtc.engine.media.util.FeatureProbe;

public class AudioResampler {

    public static final boolean available =
            FeatureProbe.getInstance().isAudioMixingAvailable();

    public synchronized void release() {
        throw null;
    }
}
