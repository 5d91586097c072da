/*
 * Stand-in for the Alibaba Cloud push SDK's PopupNotifyClick, written from the app's callers. It
 * is handed the intent that opened the pop-up activity. With no push service no intent carries
 * push data, so each intent is reported to onNotPushData when the listener also implements
 * OnPushParseFailedListener; onSysNoticeOpened is never called.
 */
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;

public class PopupNotifyClick {
    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    public void onCreate(Activity activity, Intent intent) {
        reportNoPushData(intent);
    }

    public void onNewIntent(Intent intent) {
        reportNoPushData(intent);
    }

    private void reportNoPushData(Intent intent) {
        // The app's Kotlin listener takes a non-null Intent, so a null one is not passed on.
        if (intent != null && listener instanceof OnPushParseFailedListener) {
            ((OnPushParseFailedListener) listener).onNotPushData(intent);
        }
    }
}
