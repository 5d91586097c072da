/*
 * Stand-in for the Alibaba Cloud push SDK's MiPushSystemNotificationActivity (the activity a
 * Xiaomi system notification opens), written from the app's callers. With no push service no
 * such notification exists, so onMiPushSysNoticeOpened is never called by the stand-in.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public abstract class MiPushSystemNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract void onMiPushSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
