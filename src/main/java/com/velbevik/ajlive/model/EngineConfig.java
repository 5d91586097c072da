/*
 * Mutable settings shared by the helper and the worker thread, plus an app ID lookup from string
 * resources by test flag and CDN type.
 */
package com.velbevik.ajlive.model;

import android.content.Context;

import com.velbevik.ajlive.R;

public class EngineConfig {
    public int mClientRole;
    public String mChannel;
    public String mCdnAdress;
    public int mCdnType;

    public int mIsTest;
    public int mIsPresenter;

    public int mUid;
    public boolean mIsMute;

    /**
     * Returns an empty string for a null context or a CDN type other than 0 or 1, which makes
     * engine creation throw.
     */
    public String getAppID(Context context){
        String appID = "";
        if(context != null) {
            if(mIsTest == 1) {
                if (mCdnType == 0)
                    appID = context.getString(R.string.private_app_id_test_own);
                else if(mCdnType == 1)
                    appID = context.getString(R.string.private_app_id_test);
            }else{
                if (mCdnType == 0)
                    appID = context.getString(R.string.private_app_id_own);
                else if(mCdnType == 1)
                    appID = context.getString(R.string.private_app_id);
            }
        }

        return appID;
    }

    EngineConfig() {}

}
