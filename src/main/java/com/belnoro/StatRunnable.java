/*
 * Holds one of two statistics calls for later running: the URL constructor sets mType 0 for a
 * player-status report, the program constructor sets 1 for posting data, and run dispatches to
 * FMPlayer.
 */
package com.belnoro;

public class StatRunnable implements Runnable {

    int mType;
    long mProgramId;
    String mUrl;
    String mUserAgent;
    String mCookies;

    public StatRunnable(String url, String userAgent, String cookies) {
        mType = 0;
        mUrl = url;
        mUserAgent = userAgent;
        mCookies = cookies;
    }

    public StatRunnable(long programId) {
        mType = 1;
        mProgramId = programId;
    }

    @Override
    public void run() {
        if (mType == 0) {
            FMPlayer.getInstance().NativeStatPlayerStatus(mUrl, mUserAgent, mCookies);
        } else if (mType == 1) {
            FMPlayer.getInstance().NativeStatPostData(mProgramId);
        }
    }
}
