package com.belnoro.android.base.album.util;

import android.content.Context;

import com.belnoro.android.base.utils.MD5;

import java.io.File;

/**
 * 相册的文件工具
 */
public class AlbumUtils {

    /**
     * The album's cache folder (video thumbnails), under the app's external cache when there is
     * one, else its internal cache.
     */
    public static File getAlbumRootPath(Context context) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(root, "AlbumCache");
    }

    /**
     * MD5 of the string as hex, used as a stable file name for a source path.
     */
    public static String getMD5ForString(String content) {
        return MD5.md5Encode(content);
    }
}
