/*
 * Stand-in for the QQ SDK's QzoneShare, written from the app's callers: the Bundle keys and share
 * type the app fills before Tencent.shareToQzone (which, here, reports "not available").
 */
package com.tencent.connect.share;

public final class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QZONE_KEY_IMAGE_URL = "imageUrl";

    private QzoneShare() {
    }
}
