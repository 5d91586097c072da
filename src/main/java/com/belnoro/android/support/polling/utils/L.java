/*
 * Logs debug and error lines under one tag, appending whether the call ran on the main thread and
 * the calling thread's CPU time in milliseconds.
 */
package com.belnoro.android.support.polling.utils;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

public class L{
    private L(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Never changed in the shown code, so logging stays on.
     */
    private static boolean mIsOpenLog = true;

    private static final String TAG = "AJPOLLING";

    public static void d(String info){
        if(mIsOpenLog){
            // currentThreadTimeMillis is time spent running in this thread, not wall-clock time.
            Log.d(TAG, info + "  |" + isUIThread() + "  |" + SystemClock.currentThreadTimeMillis());
        }
    }

    public static void e(String info){
        if(mIsOpenLog){
            Log.e(TAG, info + "  |" + isUIThread() + "  |" + SystemClock.currentThreadTimeMillis());
        }
    }

    private static String isUIThread(){
        return  Looper.myLooper() == Looper.getMainLooper()? "主線成":"副線成";
    }
}
