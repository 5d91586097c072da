/*
 * Stand-in for the Tencent push SDK's XGPushShowedResult, written from the app's callers: the
 * fields of a shown notification.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private long msgId;
    private String title = "";
    private String content = "";
    private int notificationActionType;
    private String activity = "";

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getActivity() {
        return activity;
    }
}
