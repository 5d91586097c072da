package rtcsdk.internal.engine.platform.audio;

import com.qiniu.droid.rtc.QNAudioFrameListener;

/**
 * Holds the listener that is given the mix of all remote users' audio.
 */
public final class MixedAudioManager {
    private static volatile QNAudioFrameListener sFrameListener;

    private MixedAudioManager() {
    }

    public static void setFrameListener(QNAudioFrameListener listener) {
        sFrameListener = listener;
    }

    public static QNAudioFrameListener getFrameListener() {
        return sFrameListener;
    }
}
