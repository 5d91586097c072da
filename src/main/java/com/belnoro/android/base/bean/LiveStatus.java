/*
 * Carries a live room's status values as plain public fields, with no logic.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

/**
 * 直播间状态
 */
public class LiveStatus implements Serializable {
    /**
     * 是否已结束的预约直播
     */
    public String isEnd;
    /**
     * 直播状态
     */
    public int liveStatus;
    /**
     * 直播间状态
     */
    public int status;

    public long phid;
    public int remainingTime;
}
