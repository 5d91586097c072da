package com.belnoro.android.base.router;

/**
 * The vendor push registrations' app ids and keys (placeholders), read as static fields by
 * PushManager; they are not final.
 */
public class PushConstants {
    public static String XIAO_MI_PUSH_ID = "YOUR_XIAOMI_APP_ID";
    public static String XIAO_MI_PUSH_KEY = "YOUR_XIAOMI_APP_KEY";
    public static String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    public static String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";
}
