// Stand-in for the trinea android-common library (cn.trinea.android.common), written from the app's callers.
package cn.trinea.android.common.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
