package com.belnoro.android.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

    /** Where the older pickers put the photos that the camera takes. */
    public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

    /** A new photo's file name, from the time it is taken. */
    public static String getPhotoFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    /** The camera's intent that writes the photo into that file. */
    public static Intent getTakePickIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /** The bitmap as JPEG bytes, for an upload. */
    public static byte[] saveBitmapToFile(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return out.toByteArray();
    }

    /** The rotation in degrees that the picture's EXIF asks for; 0 when none or unreadable. */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The picture turned upright as its EXIF says; null when it can't be decoded. */
    public static Bitmap rotationBitmap(String path) {
        return rotationBitmap(path, readPictureDegree(path));
    }

    /** The picture turned by the given degrees; null when it can't be decoded. */
    public static Bitmap rotationBitmap(String path, int degree) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the gif's bytes as they come under the app's DCIM folder and tells the gallery. */
    public static String saveGifFile(Context context, InputStream data, String fileName) throws IOException {
        if (data == null) {
            throw new IOException("no data");
        }
        File file = new File(FileUtils.getDefaultDir(Environment.DIRECTORY_DCIM), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = data.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        }
        sendBoardCast(context, file);
        return file.getAbsolutePath();
    }
}
