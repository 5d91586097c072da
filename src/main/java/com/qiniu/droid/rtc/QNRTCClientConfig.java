/*
 * Holds the mode and role for a client and keeps them consistent: RTC mode always forces
 * BROADCASTER. setMode picks a default role for each mode, and setRole is refused while the mode
 * is RTC.
 */
package com.qiniu.droid.rtc;

import rtc.sdk.internal.core.util.RtcLog;

public class QNRTCClientConfig {
    public static final String TAG = "QNRTCClientConfig";
    public QNClientMode mMode;
    public QNClientRole mRole;

    public QNRTCClientConfig() {
        this(QNClientMode.RTC, QNClientRole.BROADCASTER);
    }

    public QNRTCClientConfig(QNClientMode mode, QNClientRole role) {
        mMode = mode;
        mRole = role;
        // Any role passed with RTC mode is replaced by BROADCASTER. Any other mode keeps the given
        // role.
        if (mode == QNClientMode.RTC) {
            mRole = QNClientRole.BROADCASTER;
        }
    }

    /**
     * @return 客户端模式
     */
    public QNClientMode getMode() {
        return mMode;
    }

    /**
     * @param mode 设置客户端模式
     */
    public void setMode(QNClientMode mode) {
        mMode = mode;
        if (mode == QNClientMode.RTC) {
            mRole = QNClientRole.BROADCASTER;
        } else {
            // Switching to any non-RTC mode resets the role to AUDIENCE, discarding an earlier
            // setRole.
            mRole = QNClientRole.AUDIENCE;
        }
    }

    /**
     * @return 客户端角色
     */
    public QNClientRole getRole() {
        return mRole;
    }

    /**
     * @param role 设置客户端角色，mode 为 RTC 时无效
     */
    public void setRole(QNClientRole role) {
        // In RTC mode the role is fixed, so the call only logs an error and keeps BROADCASTER.
        if (mMode == QNClientMode.RTC) {
            RtcLog.error(TAG, "setRole called with error client mode: " + mMode.name());
            return;
        }
        mRole = role;
    }
}
