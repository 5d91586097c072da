/*
 * Download lifecycle hooks, each with an empty default body, so an implementer overrides only the
 * events it handles.
 */
package com.belnoro.android.base.download.audio

interface DownloadCallback<T> {
    fun onWait(item: T) {}

    fun onStart(item: T) {}

    fun onProgress(item: T) {}

    fun onError(item: T) {}

    fun onPause(item: T) {}

    fun onFinish(item: T) {}

    fun onCancel(item: T) {}

    fun onDelete(item: T) {}

    fun onDeleteAll() {}
}
