/*
 * Stand-in for the JPush SDK's JPushInterface, written from the app's callers: the log switch set
 * at start and the report of a wake through the account authenticator. There is no push host
 * here, so nothing is sent.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Bundle;

public class JPushInterface {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void reportWakedData(Context context, Bundle data, int type) {
    }
}
