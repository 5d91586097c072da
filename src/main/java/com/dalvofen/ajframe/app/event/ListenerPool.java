/*
 * Keeps a deduplicated set of listeners held only through weak references, so registering does not
 * keep a listener alive and the caller must hold its own strong reference. Adding, removing,
 * clearing and snapshotting lock on the set, and each of these scans except clear drops references
 * whose listener has been collected.
 */
package com.dalvofen.ajframe.app.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Listener池，以弱引用添加至HashSet,避免重复添加
 *
 * @param <T>
 */
public class ListenerPool<T> {
    /**
     * WeakReference does not override equals, so the set cannot spot a listener added twice; the
     * identity scan in addListener catches duplicates.
     */
    private final HashSet<WeakReference<T>> listeners = new HashSet<>();


    public void addListener(T listener) {
        synchronized (listeners) {
            Iterator<WeakReference<T>> iter = listeners.iterator();
            while (iter.hasNext()) {
                WeakReference<T> ref = iter.next();
                T existListener = ref.get();
                if (existListener == null) {
                    iter.remove();
                    continue;
                }
                // Identity, not equals, decides whether the listener is already registered; a
                // match ends the call without adding.
                if (listener == existListener) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(listener));
        }
    }


    public void removeListener(T listener) {
        synchronized (listeners) {
            Iterator<WeakReference<T>> iter = listeners.iterator();
            while (iter.hasNext()) {
                WeakReference<T> ref = iter.next();
                T existListener = ref.get();
                if (existListener == null) {
                    iter.remove();
                    continue;
                }
                if (listener == existListener) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    /**
     * 清理所有Listener
     */
    public void removeAllListener() {
        synchronized (listeners) {
            listeners.clear();
        }
    }


    /**
     * Returns strong references in a fresh list, so a listener that adds or removes itself while
     * being notified does not disturb the caller's iteration.
     */
    public ArrayList<T> getListeners() {
        ArrayList<T> l = new ArrayList<>();

        synchronized (listeners) {
            Iterator<WeakReference<T>> iter = listeners.iterator();
            while (iter.hasNext()) {
                WeakReference<T> ref = iter.next();
                T existListener = ref.get();
                if (existListener == null) {
                    iter.remove();
                    continue;
                }
                l.add(existListener);
            }
        }
        return l;
    }

    /**
     * 获取已注册的监听器数量
     *
     * @return
     */
    public int getListenerCount() {
        // Read without the lock, and may still count references whose listener was collected but
        // not yet purged.
        return listeners.size();
    }
}
