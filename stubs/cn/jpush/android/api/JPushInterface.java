/*
 * Stand-in for the JPush SDK's JPushInterface (push host, not served): the calls the app makes
 * are accepted and do nothing; no push connection is made.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Bundle;

public class JPushInterface {
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void reportWakedData(Context context, Bundle data, int type) {
    }
}
