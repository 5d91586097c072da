package rtc.internal.core.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * App facts the RTC SDK copy puts in its logs.
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /** The app's label, or its package name when it has none. */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
        return label != null && label.length() > 0 ? label.toString() : context.getPackageName();
    }
}
