/*
 * Keeps two listener sets for audio events. Short listeners are held by strong references and
 * cleared together by removeAllShortListener. Long listeners are held through weak references, so
 * a listener nobody else references drops out after garbage collection without a removal call.
 * Each call method notifies short listeners first, then long ones, passing both the same path.
 * Adding and removing are synchronized on the list concerned.
 */
package com.belnoro.audio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

class AudioPlayListenerManager {
    /**
     * Strong references. A listener equal to one already present is not added again, and a null
     * entry can be stored but is skipped when notifying.
     */
    private final ArrayList<AudioPlayListener> mShortListenerList;
    /**
     * Weak references, so registering here does not keep a listener alive; collected entries are
     * pruned during add and remove.
     */
    private final ArrayList<WeakReference<AudioPlayListener>> mLongListenerList;

    AudioPlayListenerManager() {
        mShortListenerList = new ArrayList<>();
        mLongListenerList = new ArrayList<>();
    }

    void addLongListener(AudioPlayListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mLongListenerList) {
            // The scan prunes collected entries and checks identity at once, so the same listener
            // object is never registered twice.
            Iterator<WeakReference<AudioPlayListener>> iterator = mLongListenerList.iterator();
            while (iterator.hasNext()) {
                final WeakReference<AudioPlayListener> data = iterator.next();
                if (data == null || data.get() == null) {
                    iterator.remove();
                } else if (data.get() == listener) {
                    return;
                }
            }

            mLongListenerList.add(new WeakReference<>(listener));
        }
    }

    void removeLongListener(AudioPlayListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mLongListenerList) {
            Iterator<WeakReference<AudioPlayListener>> iterator = mLongListenerList.iterator();
            while (iterator.hasNext()) {
                final WeakReference<AudioPlayListener> data = iterator.next();
                // One pass removes each entry that refers to listener, together with any collected
                // ones.
                if (data == null || data.get() == null || data.get() == listener) {
                    iterator.remove();
                }
            }
        }
    }

    void addShortListener(AudioPlayListener listener) {
        synchronized (mShortListenerList) {
            if (!mShortListenerList.contains(listener)) {
                mShortListenerList.add(listener);
            }
        }
    }

    void removeAllShortListener() {
        synchronized (mShortListenerList) {
            mShortListenerList.clear();
        }
    }

    /**
     * Example: with short listener A and long listener B, onAacPlay goes to A and then B. A long
     * entry whose referent was collected is skipped, but it stays in the list until the next add
     * or remove.
     */
    void callOnPlay(String path) {
        //本地广播
        for (int i = 0; i < mShortListenerList.size(); i++) {
            if (mShortListenerList.get(i) != null) {
                mShortListenerList.get(i).onAacPlay(path);
            }
        }
        //全局广播
        for (int i = 0; i < mLongListenerList.size(); i++) {
            if (mLongListenerList.get(i) != null && mLongListenerList.get(i).get() != null) {
                mLongListenerList.get(i).get().onAacPlay(path);
            }
        }
    }

    void callOnPause(String path) {
        //本地广播
        for (int i = 0; i < mShortListenerList.size(); i++) {
            if (mShortListenerList.get(i) != null) {
                mShortListenerList.get(i).onAacPause(path);
            }
        }
        //全局广播
        for (int i = 0; i < mLongListenerList.size(); i++) {
            if (mLongListenerList.get(i) != null && mLongListenerList.get(i).get() != null) {
                mLongListenerList.get(i).get().onAacPause(path);
            }
        }
    }

    /**
     * Like the error and finish calls, this reaches short listeners just before AudioPlay clears
     * them, so it is the last event they receive.
     */
    void callOnStop(String path) {
        //本地广播
        for (int i = 0; i < mShortListenerList.size(); i++) {
            if (mShortListenerList.get(i) != null) {
                mShortListenerList.get(i).onAacStop(path);
            }
        }
        //全局广播
        for (int i = 0; i < mLongListenerList.size(); i++) {
            if (mLongListenerList.get(i) != null && mLongListenerList.get(i).get() != null) {
                mLongListenerList.get(i).get().onAacStop(path);
            }
        }
    }

    void callOnError(String path) {
        //本地广播
        for (int i = 0; i < mShortListenerList.size(); i++) {
            if (mShortListenerList.get(i) != null) {
                mShortListenerList.get(i).onAacError(path);
            }
        }
        //全局广播
        for (int i = 0; i < mLongListenerList.size(); i++) {
            if (mLongListenerList.get(i) != null && mLongListenerList.get(i).get() != null) {
                mLongListenerList.get(i).get().onAacError(path);
            }
        }
    }

    void callOnFinish(String path) {
        //本地广播
        for (int i = 0; i < mShortListenerList.size(); i++) {
            if (mShortListenerList.get(i) != null) {
                mShortListenerList.get(i).onAacFinish(path);
            }
        }
        //全局广播
        for (int i = 0; i < mLongListenerList.size(); i++) {
            if (mLongListenerList.get(i) != null && mLongListenerList.get(i).get() != null) {
                mLongListenerList.get(i).get().onAacFinish(path);
            }
        }
    }
}
