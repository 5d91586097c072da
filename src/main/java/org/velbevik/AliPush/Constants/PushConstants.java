package org.velbevik.AliPush.Constants;

/**
 * Push registration id and key read as static fields; they are neither final nor read elsewhere in
 * this class.
 */
public class PushConstants {
    public static String XIAO_MI_PUSH_ID = "YOUR_XIAOMI_APP_ID";
    public static String XIAO_MI_PUSH_KEY = "YOUR_XIAOMI_APP_KEY";
}
