package com.huawei.hicarsdk.capability.supportplugin;

/**
 * Holds the tag and package name that HiCar gave the app with its plugin callback; cards carry
 * them. Both stay null until set.
 */
public class HiCarCallbackMgr {
    private static HiCarCallbackMgr sInstance;

    private String mTag;

    private String mPackageName;

    private HiCarCallbackMgr() {
    }

    public static synchronized HiCarCallbackMgr getInstance() {
        if (sInstance == null) {
            sInstance = new HiCarCallbackMgr();
        }
        return sInstance;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }
}
