/*
 * Stand-in for the Alibaba Cloud push SDK's PopupNotifyClickListener, written from the app's
 * callers.
 */
package com.alibaba.sdk.android.push.popup;

import java.util.Map;

public interface PopupNotifyClickListener {
    void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
