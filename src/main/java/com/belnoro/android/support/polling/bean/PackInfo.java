/*
 * Holds one pack payload of a polled message: two long ids, and three strings whose getters return
 * an empty string in place of null, so callers need no null checks.
 */
package com.belnoro.android.support.polling.bean;

import java.io.Serializable;

public class PackInfo implements Serializable, Cloneable {
    /**
     * Ids read 0 when never set, since no getter substitutes anything for longs.
     */
    private long userId;
    private long packageId;
    private String presenterName;
    private String presenterImgPath;
    private String packageImg;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public String getPresenterName() {
        return presenterName == null ? "" : presenterName;
    }

    public void setPresenterName(String presenterName) {
        this.presenterName = presenterName;
    }

    public String getPresenterImgPath() {
        return presenterImgPath == null ? "" : presenterImgPath;
    }

    public void setPresenterImgPath(String presenterImgPath) {
        this.presenterImgPath = presenterImgPath;
    }

    public String getPackageImg() {
        return packageImg == null ? "" : packageImg;
    }

    public void setPackageImg(String packageImg) {
        this.packageImg = packageImg;
    }

    @Override
    public PackInfo clone() {
        try {
            // Here a shallow copy is a full copy, since the fields are longs and Strings; null is
            // returned only if cloning is refused.
            return (PackInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
