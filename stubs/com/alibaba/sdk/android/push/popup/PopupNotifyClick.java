/*
 * Stand-in for the Alibaba Cloud push SDK's PopupNotifyClick, written from the app's callers. It
 * is handed the intent that opened the pop-up activity. The push host (in a run, the test that
 * plays it) puts the notice on the intent as extras: "title", "summary" and "extraMap", a JSON
 * object of the message's string fields. A notice with an extraMap goes to onSysNoticeOpened, one
 * whose extraMap is no JSON object to onParseFailed, an intent without one to onNotPushData (both
 * when the listener also implements OnPushParseFailedListener).
 */
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PopupNotifyClick {
    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    public void onCreate(Activity activity, Intent intent) {
        parse(intent);
    }

    public void onNewIntent(Intent intent) {
        parse(intent);
    }

    private void parse(Intent intent) {
        // The app's Kotlin listener takes a non-null Intent, so a null one is not passed on.
        if (intent == null) {
            return;
        }
        String extra = intent.getStringExtra("extraMap");
        if (extra == null) {
            if (listener instanceof OnPushParseFailedListener) {
                ((OnPushParseFailedListener) listener).onNotPushData(intent);
            }
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        try {
            JSONObject json = new JSONObject(extra);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extMap.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            if (listener instanceof OnPushParseFailedListener) {
                ((OnPushParseFailedListener) listener).onParseFailed(intent);
            }
            return;
        }
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        listener.onSysNoticeOpened(title == null ? "" : title, summary == null ? "" : summary, extMap);
    }
}
