/*
 * Describes one share board icon: a drawable resource id, a display name and, for share targets, a
 * PlatformType.
 */
package org.velbevik.module.share;

import org.velbevik.caizehua.sharesdk.PlatformType;
import org.velbevik.utils.MyPackageInfo;

public class LocalShareBean {
    public int mResId;
    private PlatformType mPlatformType;
    private String mName;

    public LocalShareBean(PlatformType platformType, String name, int resId){
        mPlatformType = platformType;
        mName = name;
        mResId = resId;
    }

    /**
     * Leaves mPlatformType null, which isLegalValue treats as usable.
     */
    public LocalShareBean(String name, int resId){
        mName = name;
        mResId = resId;
    }

    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    /**
     * Never returns null; a null name becomes an empty string.
     */
    public String name(){
        return mName == null ? "" : mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setResId(int resId) {
        mResId = resId;
    }

    //没有安装微信则置灰
    public boolean isLegalValue() {
        // && binds tighter than ||, so any other type, null included, is legal, and WEIXIN or
        // WEIXIN_CIRCLE only when MyPackageInfo reports WeChat present.
        return mPlatformType != PlatformType.WEIXIN && mPlatformType != PlatformType.WEIXIN_CIRCLE ||
                MyPackageInfo.getInstance().getIsWeixinExit();//判断微信是否安装
    }


    @Override
    public String toString() {
        return "LocalShareBean{" +
                "mResId=" + mResId +
                ", mName='" + mName + '\'' +
                ", mPlatformType=" + mPlatformType +
                '}';
    }
}
