/*
 * Makes and caches JPEG thumbnails for video files in the album root directory. The constructor
 * prepares that directory. Each source path maps to a fixed cache file, so a thumbnail made once
 * is returned again without reloading. A new thumbnail is only made on Android Q and later,
 * through the content resolver. Every failure path returns null.
 */
package com.belnoro.android.base.album.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Size;

import com.belnoro.android.base.album.AlbumFile;
import com.belnoro.android.base.album.util.AlbumUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ThumbnailBuilder {

    private static final int THUMBNAIL_SIZE = 360;
    private static final int THUMBNAIL_QUALITY = 80;

    private File mCacheDir;
    private Context mContext;

    public ThumbnailBuilder(Context context) {
        this.mContext = context;

        mCacheDir = AlbumUtils.getAlbumRootPath(context);
        // A plain file at the cache location is removed so that mkdirs can create the directory in
        // its place.
        if (mCacheDir.exists() && mCacheDir.isFile()) {
            mCacheDir.delete();
        }
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public String createThumbnailForVideo(AlbumFile file) {
        if (file == null || TextUtils.isEmpty(file.getPath())) {
            return null;
        }

        // The name comes from the MD5 of the source path, so repeated calls for the same video
        // find the existing file and return at once.
        File output = randomPath(file.getPath());
        if (output.exists()) {
            return output.getAbsolutePath();
        }

        OutputStream stream = null;

        try {
            // Below Q nothing is loaded and the method falls through to return null.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // The thumbnail is requested from the file's content Uri at 500 by 500 and then
                // written at quality 80.
                Bitmap src = mContext.getContentResolver().loadThumbnail(Uri.parse(file.getUri()),new Size(500,500),null);

                output.createNewFile();
                stream = new FileOutputStream(output);
                src.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_QUALITY, stream);
                return output.getAbsolutePath();
            }
        } catch (Exception e) {
            // Do nothing.
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    // Do nothing.
                }
            }
        }

        return null;
    }

    private File randomPath(String path) {
        String albumFileName = AlbumUtils.getMD5ForString(path) + ".album";
        return new File(mCacheDir, albumFileName);
    }

}
