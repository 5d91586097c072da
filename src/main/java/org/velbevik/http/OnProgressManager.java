/*
 * Keeps listeners by weak reference, each tied to one URL, and forwards download events to every
 * live listener whose URL matches. All access holds the map's lock. Add and remove also drop
 * entries whose listener has been collected, while the dispatch methods skip such entries without
 * removing them.
 */
package org.velbevik.http;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class OnProgressManager {
    /**
     * Weak keys let a listener be garbage collected without removal; the value is the URL it
     * follows.
     */
    private final HashMap<WeakReference<OnProgress>, String> mOnProgressMap = new HashMap<>();

    void addListener(OnProgress listener, String url) {
        synchronized (mOnProgressMap) {
            if (listener != null && url != null) {
                Iterator<WeakReference<OnProgress>> iterator = mOnProgressMap.keySet().iterator();
                while (iterator.hasNext()) {
                    WeakReference<OnProgress> p = iterator.next();
                    // Identity check: a listener already present keeps its first URL, and
                    // registering it for another URL is ignored.
                    if (p != null && p.get() != null) {
                        if (p.get() == listener) {
                            // already exist this
                            return;
                        }
                    } else {
                        // cleanup
                        iterator.remove();
                    }
                }
                // A new WeakReference never equals an existing key, since WeakReference uses
                // identity equality, so the loop above does the duplicate check.
                mOnProgressMap.put(new WeakReference<OnProgress>(listener), url);
            }
        }
    }

    /**
     * Removes every entry for the listener, whatever its URL, plus any cleared references.
     */
    void removeListener(OnProgress listener) {
        synchronized (mOnProgressMap) {
            if (listener != null) {
                Iterator<WeakReference<OnProgress>> iterator = mOnProgressMap.keySet().iterator();
                while (iterator.hasNext()) {
                    WeakReference<OnProgress> p = iterator.next();
                    if (p == null || p.get() == null || p.get() == listener) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    void callOnProgressStart(String url) {
        synchronized (mOnProgressMap) {
            // Iterates a copy of the keys, so a listener that adds or removes listeners inside its
            // callback causes no ConcurrentModificationException; the lock is reentrant, so such
            // calls from the same thread get through.
            Iterator<WeakReference<OnProgress>> iterator = new ArrayList<>(mOnProgressMap.keySet()).iterator();
            while (iterator.hasNext()) {
                WeakReference<OnProgress> p = iterator.next();
                OnProgress listener = p.get();
                if (listener != null) {
                    // TextUtils.equals is null-safe, but addListener never stores a null URL, so a
                    // null URL matches no listener.
                    if (TextUtils.equals(url, mOnProgressMap.get(p))) {
                        listener.onProgressStart();
                    }
                }
            }
        }
    }

    /**
     * Same copy, match and skip rules as callOnProgressStart.
     */
    void callOnProgress(String url, float progress, int total) {
        synchronized (mOnProgressMap) {
            Iterator<WeakReference<OnProgress>> iterator = new ArrayList<>(mOnProgressMap.keySet()).iterator();
            while (iterator.hasNext()) {
                WeakReference<OnProgress> p = iterator.next();
                OnProgress listener = p.get();
                if (listener != null) {
                    if (TextUtils.equals(url, mOnProgressMap.get(p))) {
                        listener.onProgress(progress, total);
                    }
                }
            }
        }
    }

    void callOnError(String url) {
        synchronized (mOnProgressMap) {
            Iterator<WeakReference<OnProgress>> iterator = new ArrayList<>(mOnProgressMap.keySet()).iterator();
            while (iterator.hasNext()) {
                WeakReference<OnProgress> p = iterator.next();
                OnProgress listener = p.get();
                if (listener != null) {
                    if (TextUtils.equals(url, mOnProgressMap.get(p))) {
                        listener.onError();
                    }
                }
            }
        }
    }

    /**
     * Passes the finished path to each matching listener; the entries stay registered afterwards.
     */
    void callOnProgressEnd(String url, String path) {
        synchronized (mOnProgressMap) {
            Iterator<WeakReference<OnProgress>> iterator = new ArrayList<>(mOnProgressMap.keySet()).iterator();
            while (iterator.hasNext()) {
                WeakReference<OnProgress> p = iterator.next();
                OnProgress listener = p.get();
                if (listener != null) {
                    if (TextUtils.equals(url, mOnProgressMap.get(p))) {
                        listener.onProgressEnd(path);
                    }
                }
            }
        }
    }
}
