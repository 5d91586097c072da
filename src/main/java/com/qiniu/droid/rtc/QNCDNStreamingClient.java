/*
 * Wraps a native streaming client handle: the constructor registers this object as the native
 * listener, start and stop hand a config or a stop request to native code, and destroy unsets that
 * listener and frees the handle. Native callbacks land on this object and are re-posted to the
 * main looper, where they reach whatever app listener was set. start, stop and destroy share the
 * handle under this object's lock, and once destroy zeroes it, start and stop only log a warning.
 */
package com.qiniu.droid.rtc;

import rtc.sdk.internal.core.util.RtcLog;

import android.os.Handler;
import android.os.Looper;

public class QNCDNStreamingClient implements QNCDNStreamingListener {
    public static final String TAG = "QNCDNStreamingClient";
    public final long nativeCDNStreamingListener;
    public long nativeClient;
    public QNCDNStreamingListener mCDNStreamingListener;

    public final Handler mMainHandler;

    public QNCDNStreamingClient(long nativeClient) {
        // A zero handle means there is no native client, so construction fails at once instead of
        // every later call being refused.
        if (nativeClient == 0) throw new RuntimeException("Failed to create nativeClient!");
        this.nativeClient = nativeClient;
        RtcLog.info("QNCDNStreamingClient", "QNCDNStreamingClient " + nativeClient);
        // The returned value names the native-side listener and is kept so destroy can unset it
        // before the client is destroyed.
        nativeCDNStreamingListener = nativeSetCDNStreamingListener(nativeClient, this);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static native void nativeStart(long nativeClient, QNCDNStreamingConfig config);

    public static native long nativeSetCDNStreamingListener(long nativeClient,
                                                            QNCDNStreamingListener cdnStreamingListener);

    public static native void nativeUnsetCDNStreamingListener(long nativeClient,
                                                              long cdnStreamingListener);

    public static native void nativeStop(long nativeClient);

    public static native void nativeDestroy(long nativeClient);

    public void setCDNStreamingListener(QNCDNStreamingListener listener) {
        mCDNStreamingListener = listener;
    }

    @Override
    public void onCDNStreamingConnectionStateChanged(QNConnectionState state, int reason,
                                                     String msg) {
        // Posting instead of calling directly makes the app listener run on the main thread
        // whatever thread native code used; the field is read when the post runs, so a listener
        // swapped in between decides delivery.
        mMainHandler.post(() -> dispatchConnectionState(state, reason, msg));
    }

    private void dispatchConnectionState(QNConnectionState state, int reason,
                                         String msg) {
        // With no listener set, the event is dropped.
        if (mCDNStreamingListener != null) {
            mCDNStreamingListener
                    .onCDNStreamingConnectionStateChanged(state, reason, msg);
        }
    }

    @Override
    public void onCDNStreamingStats(QNCDNStreamingStats status) {
        mMainHandler.post(() -> dispatchStats(status));
    }

    private void dispatchStats(QNCDNStreamingStats status) {
        if (mCDNStreamingListener != null) {
            mCDNStreamingListener.onCDNStreamingStats(status);
        }
    }

    public synchronized void start(QNCDNStreamingConfig config) {
        if (!checkNativeHandle()) {
            return;
        }
        nativeStart(nativeClient, config);
    }

    public synchronized void stop() {
        if (!checkNativeHandle()) {
            return;
        }
        nativeStop(nativeClient);
    }

    public synchronized void destroy() {
        if (checkNativeHandle()) {
            // The listener is unset while the handle is still valid; zeroing it afterwards turns a
            // second destroy into a plain log line.
            nativeUnsetCDNStreamingListener(nativeClient, nativeCDNStreamingListener);
            nativeDestroy(nativeClient);
            nativeClient = 0;
        }
        RtcLog.info("QNCDNStreamingClient", "destroy");
    }

    /**
     * Returns false and logs a warning when the handle is zero, which after construction only
     * happens once destroy has run.
     */
    private boolean checkNativeHandle() {
        if (nativeClient == 0) {
            RtcLog.warning("QNCDNStreamingClient", "Invalid native handle " +
                    this + "; check !!!");
            return false;
        }
        return true;
    }
}
