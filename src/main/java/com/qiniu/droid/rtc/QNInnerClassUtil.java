/*
 * Static helpers that wrap native handles or listeners into SDK objects and call destroy on them,
 * each forwarding straight to a constructor or destroy().
 */
package com.qiniu.droid.rtc;

public class QNInnerClassUtil {
    public static QNRTCClient innerCreateRTCClient(long clientNativeHandle) {
        return new QNRTCClient(clientNativeHandle);
    }

    public static void innerDestroyClient(QNRTCClient client) {
        client.destroy();
    }

    /**
     * Does the same as innerDestroyCDNClient.
     */
    public static void innerDestroyClient(QNCDNStreamingClient client) {
        client.destroy();
    }

    public static QNCDNStreamingClient innerCreateCDNClient(long cdnNativeHandle) {
        return new QNCDNStreamingClient(cdnNativeHandle);
    }

    public static void innerDestroyCDNClient(QNCDNStreamingClient client) {
        client.destroy();
    }
    public static QNAudioMixer innerCreateAudioMixer(String tag, QNAudioMixerListener listener) {
        return new QNAudioMixer(tag, listener);
    }

    public static QNMediaPlayer innerCreateMediaPlayer( long objectNativePointer) {
        return new QNMediaPlayer(objectNativePointer);
    }
    /**
     * The only destroy helper here that checks for null; the others throw NullPointerException on
     * a null argument.
     */
    public static void innerDestroyMediaPlayer(QNMediaPlayer qnMediaPlayer) {
        if(qnMediaPlayer!=null) {
            qnMediaPlayer.destroy();
        }
    }
    public static QNMediaRecorder innerCreateMediaRecorder(long objectNativePointer) {
        return new QNMediaRecorder(objectNativePointer);
    }
    public static void innerDestroyMediaRecorder(QNMediaRecorder qnMediaRecorder) {
        qnMediaRecorder.destroy();
    }
}
