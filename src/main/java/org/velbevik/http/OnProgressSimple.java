/*
 * No-op base for OnProgress, so callers override only the events they need.
 */
package org.velbevik.http;

public abstract class OnProgressSimple implements OnProgress {
    @Override
    public void onProgressStart() {

    }

    @Override
    public void onProgress(float progress, long total) {

    }

    @Override
    public void onProgressEnd(String path) {

    }

    @Override
    public void onError() {

    }
}
