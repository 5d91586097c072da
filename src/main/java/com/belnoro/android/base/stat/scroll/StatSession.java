/*
 * An exposure record pairing a Business with the list position it came from and its creation time,
 * which expiry checks use.
 */
package com.belnoro.android.base.stat.scroll;

import com.belnoro.android.stat.business.Business;

import java.io.Serializable;

public class StatSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private Business mBusiness;
    // 会话创建时间戳 用于判断会话超时
    private long mTimeStamp;
    private int mPos;

    public StatSession(Business business, int position) {
        this.mBusiness = business;
        this.mTimeStamp = System.currentTimeMillis();
        this.mPos = position;
    }

    /**
     * Strictly greater: with expiry 0, a session is out of time only after at least one
     * millisecond has passed.
     */
    public boolean isOutTime(long mExpireTime) {
        return System.currentTimeMillis() - mTimeStamp > mExpireTime;
    }

    public Business getBusiness() {
        return mBusiness == null ? new Business() : mBusiness;
    }

    public int getPos() {
        return mPos;
    }
}
