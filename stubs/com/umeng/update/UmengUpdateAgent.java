/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, written from the app's callers. There is
 * no Umeng update service here: forceUpdate answers, on the main thread after the caller's code has
 * run (the app sets its listener right after calling it), with status TIMEOUT (3: no answer from
 * the service) and no update info; showUpdateDialog shows nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {
    /** Status codes of onUpdateReturned as the app reads them: 0 update, 1 none, 2 no wifi, 3 time out. */
    public static final int STATUS_TIMEOUT = 3;

    private static volatile UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UmengUpdateListener l = listener;
            if (l != null) {
                l.onUpdateReturned(STATUS_TIMEOUT, null);
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
