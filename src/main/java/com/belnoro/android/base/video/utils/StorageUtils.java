package com.belnoro.android.base.video.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the media cache proxy keeps its files: "video-cache" under the app's external cache, or
 * the internal cache when there is none.
 */
public class StorageUtils {

    private static final String INDIVIDUAL_DIR_NAME = "video-cache";

    private StorageUtils() {
    }

    public static File getIndividualCacheDirectory(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, INDIVIDUAL_DIR_NAME);
    }
}
