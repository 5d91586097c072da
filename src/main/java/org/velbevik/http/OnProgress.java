/*
 * Callbacks for one download: start, progress as a 0 to 1 fraction with the total byte count, the
 * finished file path, and failure.
 */
package org.velbevik.http;

public interface OnProgress {
    public void onProgressStart();

    public void onProgress(float progress, long total);

    public void onProgressEnd(String path);

    public void onError();
}
