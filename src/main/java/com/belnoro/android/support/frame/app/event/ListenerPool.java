/*
 * Keeps a set of listeners through weak references, so being registered does not keep a listener
 * alive, and hands out strong snapshots for dispatch. Each method that walks the set also drops
 * entries whose listener has been collected. All access except the count is synchronized on the
 * set itself.
 */
package com.belnoro.android.support.frame.app.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 监听池
 *
 */
public class ListenerPool<T> {
    /**
     * WeakReference does not override equals, so the set cannot spot two references to one
     * listener; the identity scan in addListener rejects duplicates instead.
     */
    private final HashSet<WeakReference<T>> listeners = new HashSet<>();

    public ListenerPool() {

    }

    public void addListener(T l) {
        synchronized (listeners) {
            for (Iterator<WeakReference<T>> it = listeners.iterator(); it.hasNext();) {
                WeakReference<T> ref = it.next();
                T ll = ref.get();

                if (ll == null) {
                    it.remove();
                    continue;
                }

                if (l == ll) {
                    return;
                }
            }

            listeners.add(new WeakReference<T>(l));
        }
    }

    public void removeListener(T l) {
        synchronized (listeners) {
            for (Iterator<WeakReference<T>> it = listeners.iterator(); it.hasNext();) {
                WeakReference<T> ref = it.next();
                T ll = ref.get();

                if (ll == null) {
                    it.remove();
                    continue;
                }

                if (l == ll) {
                    it.remove();
                    return;
                }
            }
        }
    }

    public void removeAllListener() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Returns a new list of the live listeners in hash-set order, not registration order, so
     * callers can dispatch while listeners add or remove themselves.
     */
    public ArrayList<T> getListeners() {
        ArrayList<T> items = new ArrayList<>();

        synchronized (listeners) {
            for (Iterator<WeakReference<T>> it = listeners.iterator(); it.hasNext();) {
                WeakReference<T> ref = it.next();
                T ll = ref.get();

                if (ll == null) {
                    it.remove();
                    continue;
                }

                items.add(ll);
            }

            return items;
        }
    }

    /**
     * Counts every stored reference, including ones whose listener has been collected but not yet
     * pruned.
     */
    public int getListenerCount() {
        return listeners.size();
    }

}
