package com.qiniu.droid.rtc;

/**
 * Result of switching the client's role in a live room.
 */
public interface QNClientRoleResultCallback {
    void onResult(QNClientRole newRole);

    void onError(int errorCode, String errorMessage);
}
