/*
 * Downloads a URL fully into memory with a shared OkHttp client and reports progress, success or
 * failure to an OnDownloadListener. download enqueues the call, so listener callbacks other than
 * the empty-URL failure run on OkHttp's background thread, not the caller's. cancelAllDownLoad
 * cancels every queued and running call of that client.
 */
package com.belnoro.android.base.download;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载工具类
 *
 */
public enum DownloadUtil {
    INSTANCE;

    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectionPool(new ConnectionPool(2, 5, TimeUnit.MINUTES))
            .build();

    public static DownloadUtil getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final OnDownloadListener listener) {
        // An empty or null URL fails at once on the calling thread, with no request made.
        if (TextUtils.isEmpty(url)) {
            listener.onDownloadFailed();
            return;
        }
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] buf = new byte[2048];
                long total = 0;
                InputStream is = null;
                try {
                    // A non-2xx response is closed and reported as a failure without reading the
                    // body.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onDownloadFailed();
                        return;
                    }
                    is = response.body().byteStream();
                    long length = response.body().contentLength();
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    while (true) {
                        int read = is.read(buf, 0, 2048);
                        if (read == -1) break;
                        os.write(buf, 0, read);
                        total += read;
                        // Percent of the reported length, for example 1024 of 4096 bytes read
                        // gives 25.
                        listener.onDownloading((int) (total *1.0f / length * 100));
                    }
                    // The whole body is handed over in memory as the buffer it was read into.
                    listener.onDownloadSuccess(os);
                } catch (Exception e) {
                    listener.onDownloadFailed();
                } finally {
                    // Closing the stream failing is ignored, since the result has already been
                    // reported.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 取消所有网络下载
     */
    public void cancelAllDownLoad() {
        try {
            okHttpClient.dispatcher().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(ByteArrayOutputStream os);

        /**
         * 下载进度
         *
         * @param progress 0-100
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
