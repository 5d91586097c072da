/*
 * Keeps a URL-keyed registry of OnProgress listeners held through weak references, so a listener
 * that is no longer reachable elsewhere can be collected and is then pruned. FileManager calls the
 * four call methods on each task event, and each one forwards only to listeners whose registered
 * URL equals the event's URL. Every access holds the map's own lock.
 */
package com.belnoro.android.base.download;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class OnProgressManager {
    /**
     * Keys are weak references, which compare by identity, so finding a listener means iterating
     * and comparing get() with ==.
     */
    private final HashMap<WeakReference<OnProgress>, String> mOnProgressMap = new HashMap<>();

    void addListener(OnProgress onProgress, String url) {
        synchronized (mOnProgressMap) {
            // Null listeners and null URLs are ignored.
            if (onProgress == null || url == null) return;
            for (Iterator<WeakReference<OnProgress>> iterator = mOnProgressMap.keySet().iterator(); iterator.hasNext(); ) {
                WeakReference<OnProgress> weakReference = iterator.next();
                if (weakReference == null || weakReference.get() == null) {
                    // Cleared references are dropped while scanning.
                    iterator.remove();
                    continue;
                }
                if (weakReference.get() == onProgress) {
                    // A listener that is already registered keeps its first URL; adding it again
                    // with another URL changes nothing.
                    return;
                }
            }
            mOnProgressMap.put(new WeakReference<>(onProgress), url);
        }
    }

    void removeListener(OnProgress onProgress) {
        synchronized (mOnProgressMap) {
            if (onProgress == null) return;
            for (Iterator<WeakReference<OnProgress>> iterator = mOnProgressMap.keySet().iterator(); iterator.hasNext(); ) {
                WeakReference<OnProgress> weakReference = iterator.next();
                if (weakReference == null || weakReference.get() == null) {
                    iterator.remove();
                    continue;
                }
                if (weakReference.get() == onProgress) {
                    // Removes every entry for this listener without stopping at the first.
                    iterator.remove();
                }
            }
        }
    }

    void callOnProgressStart(String url, String path) {
        synchronized (mOnProgressMap) {
            // Iterates over a copy, so a listener that adds or removes itself during the callback
            // does not break the loop; the lock is reentrant for the same thread.
            for (WeakReference<OnProgress> weakReference : new ArrayList<>(mOnProgressMap.keySet())) {
                OnProgress onProgress = weakReference.get();
                // For example, a listener added for URL A is called only for events whose URL is
                // A.
                if (onProgress != null && TextUtils.equals(url, mOnProgressMap.get(weakReference))) {
                    onProgress.onProgressStart(url, path);
                }
            }
        }
    }

    /**
     * total is an int here and widens to long when passed to the listener.
     */
    void callOnProgress(String url, String path, float process, int total) {
        synchronized (mOnProgressMap) {
            for (WeakReference<OnProgress> weakReference : new ArrayList<>(mOnProgressMap.keySet())) {
                OnProgress onProgress = weakReference.get();
                if (onProgress != null && TextUtils.equals(url, mOnProgressMap.get(weakReference))) {
                    onProgress.onProgress(url, path, process, total);
                }
            }
        }
    }

    void callOnError(String url, String path, Throwable error) {
        synchronized (mOnProgressMap) {
            for (WeakReference<OnProgress> weakReference : new ArrayList<>(mOnProgressMap.keySet())) {
                OnProgress onProgress = weakReference.get();
                if (onProgress != null && TextUtils.equals(url, mOnProgressMap.get(weakReference))) {
                    onProgress.onError(url, path, error);
                }
            }
        }
    }

    void callOnProgressEnd(String url, String path) {
        synchronized (mOnProgressMap) {
            for (WeakReference<OnProgress> weakReference : new ArrayList<>(mOnProgressMap.keySet())) {
                OnProgress onProgress = weakReference.get();
                if (onProgress != null && TextUtils.equals(url, mOnProgressMap.get(weakReference))) {
                    onProgress.onProgressEnd(url, path);
                }
            }
        }
    }
}
