/*
 * Stand-in for the Qiniu (PLDroid) streaming SDK's environment set-up. The SDK's native libraries
 * are not here; init is accepted and does nothing.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public final class StreamingEnv {
    private StreamingEnv() {
    }

    public static void init(Context context) {
    }
}
