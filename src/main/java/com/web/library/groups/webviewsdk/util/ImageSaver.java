/*
 * Downloads an image over HTTP, saves it to the device gallery and reports the outcome with
 * toasts. saveImage buffers the whole response in memory and decodes it to a Bitmap. Above API 29
 * it inserts the Bitmap through MediaStore; on older versions it writes a JPEG into the public
 * Pictures directory. The network call blocks the calling thread.
 */
package com.web.library.groups.webviewsdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageSaver {
    /**
     * 保存图片到相册
     * 注意事先要获取权限 android.permission.WRITE_EXTERNAL_STORAGE   android:requestLegacyExternalStorage="true"
     *
     * @param url 图片地址
     * @param filename 保存的图片名字
     */
    public static void saveImage(Context context, String url, String filename) {
        HttpURLConnection conn = null;
        ByteArrayOutputStream outputStream = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();//------需在子线程中请求----------
            conn.setRequestMethod("GET");
            // Both timeouts are 50,000 ms, which is 50 seconds each.
            conn.setConnectTimeout(50000);
            conn.setReadTimeout(50000);
            conn.connect();

            // Any status other than 200 skips decoding and shows the download-failure toast.
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();//图片的流
                outputStream = new ByteArrayOutputStream();
                // The body is copied in 1024-byte chunks until read returns -1, so the full image
                // sits in memory before decoding.
                byte[] data = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                inputStream.close();
                Bitmap bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size());
                if (Build.VERSION.SDK_INT > 29) {
                    // Exceptions from this branch reach the outer catch, so they show the
                    // download-failure message rather than the save-failure one.
                    String mUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, filename, "image");
                    //通知相册刷新
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(mUrl)));
                    ToastUtils2.showToast(context, "保存图片成功");
                } else {
//为了兼容你手机或者模拟器 29以下android系统
                    try {
                        File externalPublicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File fileImage = new File(externalPublicDir, filename);
                        FileOutputStream fos = new FileOutputStream(fileImage);
                        try {
                            // The image is encoded as JPEG at quality 100, whatever the downloaded
                            // format was.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        ToastUtils2.showToast(context, "保存图片成功");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        ToastUtils2.showToast(context, "保存图片失败");
                    }
                }
            } else {
                ToastUtils2.showToast(context, "下载图片失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showToast(context, "下载图片失败");
        } finally {
            // Cleanup runs on every path, and errors while closing are only printed.
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
