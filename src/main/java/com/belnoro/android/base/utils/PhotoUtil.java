package com.belnoro.android.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Pictures saved into the app's picture folder and announced to the gallery. */
public class PhotoUtil {

    /**
     * Writes the bitmap as JPEG under the app's DCIM folder with that file name, tells the
     * gallery, and gives the file's path.
     */
    public static String saveImageFile(Context context, Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap");
        }
        File file = new File(FileUtils.getDefaultDir(Environment.DIRECTORY_DCIM), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        }
        sendBoardCast(context, file);
        return file.getAbsolutePath();
    }

    /** Tells the media scanner that the file is new, so the gallery shows it. */
    public static void sendBoardCast(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
