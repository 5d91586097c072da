/*
 * Static readers that return the caller's default when the bundle or key is null; getInt and
 * getBoolean also return it when the key is absent, checked with containsKey before reading.
 */
package com.huawei.hicarsdk.util;

import android.os.Bundle;

/**
 * Null-safe reads from the bundles HiCar sends: a null bundle or a missing key gives the
 * fallback.
 */
public class BundleUtils {
    private BundleUtils() {
    }

    /** A missing value reads as -1. */
    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, -1);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        // If a key is present but holds a non-int value, Bundle.getInt still falls back to
        // defaultValue.
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        // Bundle.getString itself returns defaultValue for a missing or null value, so no
        // containsKey check is needed here.
        if (bundle == null || key == null) {
            return defaultValue;
        }
        return bundle.getString(key, defaultValue);
    }
}
