/*
 * Identifies the social platform for a handler and its callback results.
 */
package org.velbevik.caizehua.sharesdk;

/**
 * 平台类型
 */
public enum PlatformType {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA_WB
}
