/*
 * Gathers facts about the running app through Context, PackageManager and ActivityManager, each in
 * its own static method with no shared state. The boxed return types carry a third answer: where a
 * lookup catches an exception it returns null, so callers must tell null apart from false or zero.
 * The last two methods check whether the app may post notifications and open the system page that
 * changes it.
 */
package com.belnoro.android.base.collector.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;

/**
 * App facts for the collector's AppData / AppState, and the notification switch of the app.
 * Each lookup answers null when the system does not tell.
 */
public final class AppUtil {

    private AppUtil() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            // Any failure reading the label gives null instead of an exception.
            return label == null ? null : label.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package record only; any exception, such as a missing
            // package, becomes null for both version getters.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static Integer getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Boxed so that a missing PackageInfo gives null, not a made-up 0.
        return info == null ? null : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    /** "development" for a debuggable build, else "production" */
    public static String guessReleaseStage(Context context) {
        // Reads the manifest's debuggable bit, so any debuggable build reports development
        // whatever its build type is called.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable ? "development" : "production";
    }

    public static Boolean isInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            // A null list is passed on as unknown, while a list without this app's process gives
            // false.
            if (processes == null) return null;
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // Only the process named exactly like the package is checked; a process with
                // another name is not.
                if (context.getPackageName().equals(p.processName)) {
                    // Only IMPORTANCE_FOREGROUND counts, so an app that is merely visible gives
                    // false.
                    return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
            return false;
        } catch (Exception e) {
            return null;
        }
    }

    /** class name of the activity on top of this app's task */
    @SuppressWarnings("deprecation")
    public static String getActiveScreen(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
            // One task only, the most recent; an empty list or a task without a top activity gives
            // null.
            if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) return null;
            return tasks.get(0).topActivity.getClassName();
        } catch (Exception e) {
            return null;
        }
    }

    /** bytes of the Java heap in use */
    public static Long getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        // Counts only the heap the runtime has taken so far, not maxMemory or native memory; e.g.
        // 64 MB total and 20 MB free give 44 MB.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static Boolean isLowMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return null;
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // Fills the passed object in place; lowMemory is the system's own flag that free
            // memory fell below its threshold.
            am.getMemoryInfo(info);
            return info.lowMemory;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNotifyEnabled(Context context) {
        // A null context reads as disabled, not unknown, unlike the lookups above; this is the
        // app-wide switch only.
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** opens the system page where the user turns this app's notifications on */
    public static void openNotifySetting(Activity activity) {
        if (activity == null) return;
        Intent intent;
        // From API 26 the per-app notification page takes the package as an extra; older versions
        // open the app's details page through a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
