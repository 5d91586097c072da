// Stand-in for the xUtils 2 library (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads over HTTP on a background thread; callbacks come on the main thread. */
public class HttpUtils {
    private static final int TIMEOUT_MS = 15000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * Downloads url into the file target (creating its folder). With autoResume a partly
     * downloaded file is continued with a Range request; with autoRename the file takes the name
     * the server gives in Content-Disposition, in target's folder. The callback gets the file.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, final RequestCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<>();
        // This stub starts a new thread for each download, while xUtils runs its requests on its
        // own thread pool.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target), autoResume, autoRename, handler);
                    deliver(handler, callback, file, null);
                } catch (HttpException e) {
                    deliver(handler, callback, null, e);
                } catch (IOException | RuntimeException e) {
                    deliver(handler, callback, null, new HttpException(e));
                }
            }
        }, "xutils-download");
        handler.setWorker(worker);
        worker.start();
        return handler;
    }

    private File fetch(String url, File target, boolean autoResume, boolean autoRename,
                       HttpHandler<File> handler) throws IOException, HttpException {
        File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long existing = autoResume && target.isFile() ? target.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && existing > 0) {
                return target; // already complete
            }
            if (code >= 300) {
                throw new HttpException(code + " " + connection.getResponseMessage());
            }
            boolean append = existing > 0 && code == 206;
            File out = target;
            if (autoRename) {
                String name = fileNameOf(connection.getHeaderField("Content-Disposition"));
                if (name != null) {
                    out = new File(dir, name);
                }
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream os = new FileOutputStream(out, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (handler.isCancelled()) {
                        throw new IOException("cancelled");
                    }
                    os.write(buffer, 0, n);
                }
            }
            return out;
        } finally {
            connection.disconnect();
        }
    }

    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        int i = disposition.toLowerCase(java.util.Locale.ROOT).indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + 9).trim();
        int semi = name.indexOf(';');
        if (semi >= 0) {
            name = name.substring(0, semi);
        }
        name = name.replace("\"", "").trim();
        return name.isEmpty() || name.contains("/") ? null : name;
    }

    private void deliver(final HttpHandler<File> handler, final RequestCallBack<File> callback,
                         final File file, final HttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled() || callback == null) {
                    return;
                }
                if (error == null) {
                    // This stub always reports status 200 rather than the server's code, and it
                    // never calls onStart or onLoading with progress the way xUtils does; the
                    // callback hears only success or failure.
                    callback.onSuccess(new ResponseInfo<>(200, file));
                } else {
                    callback.onFailure(error, error.getMessage());
                }
            }
        });
    }
}
