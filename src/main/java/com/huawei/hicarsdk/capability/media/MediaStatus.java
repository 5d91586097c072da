/*
 * Holds one media status reply: the inherited error code and description plus a playback state of
 * PLAYING, PAUSE or INIT.
 */
package com.huawei.hicarsdk.capability.media;

import android.os.Bundle;

import com.huawei.hicarsdk.capability.response.ErrorCode;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.util.BundleUtils;

/**
 * 多媒体状态信息
 */
public class MediaStatus extends Response {

    /**
     * 正在播放状态
     */
    public static final int PLAYING = 0;

    /**
     * 暂停播放状态
     */
    public static final int PAUSE = 1;

    /**
     * 初始化
     */
    public static final int INIT = -1;

    private static final String MEDIA_STATUS = "mediaStatus";
    private int mStatus = INIT;

    /**
     * Missing keys fall back to defaults: no errorCode reads as REQUEST_FAILED (501), no errorDes
     * as "", and no mediaStatus as INIT (-1). An empty reply therefore looks like a failed
     * request, not a success.
     */
    public MediaStatus(Bundle bundle) {
        super(BundleUtils.getInt(bundle, ERROR_CODE, ErrorCode.REQUEST_FAILED),
            BundleUtils.getString(bundle, ERROR_DES, ""));
        mStatus = BundleUtils.getInt(bundle, MEDIA_STATUS, INIT);
    }

    public int getStatus() {
        return mStatus;
    }
}
