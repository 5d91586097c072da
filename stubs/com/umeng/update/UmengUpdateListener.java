/*
 * Stand-in for the Umeng update SDK's UmengUpdateListener, written from the app's callers.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
