/*
 * Gives empty bodies to the start, progress, end and error callbacks, so a subclass overrides only
 * the progress events it cares about.
 */
package com.belnoro.android.base.download;

public abstract class OnProgressSimple implements OnProgress {
    @Override
    public void onProgressStart(String id, String url) {

    }

    @Override
    public void onProgress(String id, String url, float progress, long stamp) {

    }

    @Override
    public void onProgressEnd(String id, String url) {

    }

    @Override
    public void onError(String id, String url, Throwable e) {

    }
}
