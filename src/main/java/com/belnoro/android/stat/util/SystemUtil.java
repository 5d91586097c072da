/*
 * Finds the current process name by matching its pid in the running-process list, and treats a
 * name without a colon as the main process.
 */
package com.belnoro.android.stat.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.belnoro.android.stat.StatManager;

import java.util.List;

public class SystemUtil {
    public static boolean isMainProcess() {
        Context context = StatManager.getInstance().getContext();
        String process = getCurrentProcessName(context);
        if (TextUtils.isEmpty(process)) {
            return false;
        }

        // Secondary Android processes are named like package:suffix, so parts[0] equals the whole
        // name only when there is no colon; com.example:push gives com.example and returns false.
        String[] parts = process.split(":");
        if (parts.length > 0) {
            return TextUtils.equals(parts[0], process);
        }

        return false;
    }

    /**
     * Returns null when the context, the activity service or the process list is unavailable, or
     * when no entry has this pid.
     */
    public static String getCurrentProcessName(Context context) {

        if (context == null) {
            return null;
        }

        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

        if (am == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfoList = null;
        try {
            processInfoList = am.getRunningAppProcesses();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (processInfoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo aProcessInfoList : processInfoList) {
            try {
                if (aProcessInfoList.pid == android.os.Process.myPid()) {
                    return aProcessInfoList.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
