/*
 * Stand-in for the Tencent push SDK's XGPushClickedResult, written from the app's callers: the
 * action (0 opened, 1 cleared) and the custom content of a notification.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private long actionType;
    private String customContent = "";

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
