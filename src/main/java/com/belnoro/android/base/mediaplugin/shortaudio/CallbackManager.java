/*
 * Fans each short-audio playback event out to two lists of listeners. Short listeners are held
 * strongly and dropped together through removeAllShortListener. Long listeners are held through
 * WeakReference, so a callback that is otherwise unreachable can be collected. Cleared weak
 * entries are pruned whenever a long listener is added or removed. Each callOn* method notifies
 * the short listeners first and the long ones second, each list in insertion order, skipping null
 * or cleared entries.
 */
package com.belnoro.android.base.mediaplugin.shortaudio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

class CallbackManager {

    /**
     * Strong references; contains() compares with equals, so an equal callback is stored once. A
     * null callback is not rejected on add, and the dispatch loops skip null entries.
     */
    private final ArrayList<ShortAudioPlayer.Callback> mShortListenerList = new ArrayList<>();
    /**
     * An entry whose referent has been collected stays in the list until the next add or remove
     * pass, and dispatch skips it meanwhile.
     */
    private final ArrayList<WeakReference<ShortAudioPlayer.Callback>> mLongListenerList = new ArrayList<>();

    /**
     * Matches by identity (==) while it prunes cleared entries, so one callback instance is held
     * at most once; a null callback is ignored.
     */
    void addLongListener(ShortAudioPlayer.Callback callback) {
        if (callback == null) return;

        // Locks on mLongListenerList as removeLongListener does, so an add and a remove of long
        // listeners exclude each other.
        synchronized (mLongListenerList) {
            Iterator<WeakReference<ShortAudioPlayer.Callback>> iterator = mLongListenerList.iterator();
            while (iterator.hasNext()) {
                WeakReference<ShortAudioPlayer.Callback> next = iterator.next();
                if (null == next || null == next.get()) {
                    iterator.remove();
                } else if (next.get() == callback) {
                    // 已经存在，不用再加
                    return;
                }
            }
            mLongListenerList.add(new WeakReference<>(callback));
        }
    }

    /**
     * Removes every entry holding this exact instance, and drops cleared entries along the way.
     */
    void removeLongListener(ShortAudioPlayer.Callback callback) {
        if (callback == null) return;

        synchronized (mLongListenerList) {
            Iterator<WeakReference<ShortAudioPlayer.Callback>> iterator = mLongListenerList.iterator();
            while (iterator.hasNext()) {
                WeakReference<ShortAudioPlayer.Callback> next = iterator.next();
                if (null == next || null == next.get() || next.get() == callback) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Unlike addLongListener, this has no null check.
     */
    void addShortListener(ShortAudioPlayer.Callback callback) {
        synchronized (mShortListenerList) {
            if (!mShortListenerList.contains(callback)) {
                this.mShortListenerList.add(callback);
            }
        }
    }

    /**
     * The player calls this after each stop, finish or error, so a short listener only hears about
     * one clip.
     */
    void removeAllShortListener() {
        synchronized (mShortListenerList) {
            this.mShortListenerList.clear();
        }
    }

    /**
     * Runs the callbacks on the caller's thread. The lists are read by index without taking their
     * locks.
     */
    void callOnPlay(String aacUrl) {
        for (int i = 0; i < mShortListenerList.size(); i++) {
            if (mShortListenerList.get(i) != null)
                mShortListenerList.get(i).onAacPlay(aacUrl);
        }
        for (int i = 0; i < mLongListenerList.size(); i++) {
            if (mLongListenerList.get(i) != null && mLongListenerList.get(i).get() != null)
                mLongListenerList.get(i).get().onAacPlay(aacUrl);
        }
    }

    /**
     * Same order and null skipping as callOnPlay, for pause.
     */
    void callOnPause(String aacUrl) {
        for (int i = 0; i < mShortListenerList.size(); i++) {
            if (mShortListenerList.get(i) != null)
                mShortListenerList.get(i).onAacPause(aacUrl);
        }
        for (int i = 0; i < mLongListenerList.size(); i++) {
            if (mLongListenerList.get(i) != null && mLongListenerList.get(i).get() != null)
                mLongListenerList.get(i).get().onAacPause(aacUrl);
        }
    }

    void callOnStop(String aacUrl) {
        for (int i = 0; i < mShortListenerList.size(); i++) {
            if (mShortListenerList.get(i) != null)
                mShortListenerList.get(i).onAacStop(aacUrl);
        }
        for (int i = 0; i < mLongListenerList.size(); i++) {
            if (mLongListenerList.get(i) != null && mLongListenerList.get(i).get() != null)
                mLongListenerList.get(i).get().onAacStop(aacUrl);
        }
    }

    void callOnError(String aacUrl) {
        for (int i = 0; i < mShortListenerList.size(); i++) {
            if (mShortListenerList.get(i) != null)
                mShortListenerList.get(i).onAacError(aacUrl);
        }
        for (int i = 0; i < mLongListenerList.size(); i++) {
            if (mLongListenerList.get(i) != null && mLongListenerList.get(i).get() != null)
                mLongListenerList.get(i).get().onAacError(aacUrl);
        }
    }

    void callOnFinish(String aacUrl) {
        for (int i = 0; i < mShortListenerList.size(); i++) {
            if (mShortListenerList.get(i) != null)
                mShortListenerList.get(i).onAacFinish(aacUrl);
        }
        for (int i = 0; i < mLongListenerList.size(); i++) {
            if (mLongListenerList.get(i) != null && mLongListenerList.get(i).get() != null)
                mLongListenerList.get(i).get().onAacFinish(aacUrl);
        }
    }


}
