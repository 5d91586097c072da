/*
 * Six constants, each naming one platform.
 */
package com.belnoro.android.support.social.share;

public enum PlatformType {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA_WB,
    ZFB
}
