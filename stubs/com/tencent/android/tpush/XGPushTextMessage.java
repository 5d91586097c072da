/*
 * Stand-in for the Tencent push SDK's XGPushTextMessage, written from the app's callers: a
 * pass-through message's content.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private String content = "";

    public String getContent() {
        return content;
    }
}
