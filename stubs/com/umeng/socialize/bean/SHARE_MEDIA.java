/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA, written from the app's callers: the share
 * platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
