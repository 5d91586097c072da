package com.belnoro.android.support.social.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the share handlers: byte conversion, size-bounded compression, view snapshots.
 */
public class BitmapUtils {

    public static Bitmap bytes2Bitmap(byte[] bytes, BitmapFactory.Options options) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Re-encodes the image as JPEG, lowering the quality and then the size until it fits in
     * maxSize bytes. Data already small enough is returned as it is.
     */
    public static byte[] compressBitmap(byte[] data, int maxSize) {
        if (data == null || data.length <= maxSize) {
            return data;
        }
        Bitmap bitmap = bytes2Bitmap(data, null);
        if (bitmap == null) {
            return data;
        }
        byte[] result = data;
        int quality = 90;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            result = out.toByteArray();
            if (result.length <= maxSize) {
                break;
            }
            if (quality > 10) {
                quality -= 10;
            } else {
                int w = bitmap.getWidth() / 2;
                int h = bitmap.getHeight() / 2;
                if (w < 1 || h < 1) {
                    break;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        }
        return result;
    }

    public static boolean saveBitmapFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Draws the view as it is laid out now.
     *
     * @param whiteBackground fill white first, so transparent parts don't turn black as JPEG
     */
    public static Bitmap loadBitmapFromView(View view, boolean whiteBackground) {
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (whiteBackground) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /** Draws second over first, its top at top. */
    public static Bitmap mergeBitmaps(Bitmap first, Bitmap second, int top) {
        Bitmap result = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        if (second != null) {
            canvas.drawBitmap(second, 0, top, null);
        }
        return result;
    }
}
