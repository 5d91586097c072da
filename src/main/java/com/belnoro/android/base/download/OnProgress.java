/*
 * Callbacks for a file download: start, progress as a fraction with total bytes, error and end.
 */
package com.belnoro.android.base.download;

public interface OnProgress {
    void onProgressStart(String url, String path);
    void onProgress(String url, String path, float process, long total);
    void onError(String url, String path, Throwable error);
    void onProgressEnd(String url, String path);
}
