package com.belnoro.android.base.bean.localbean;

import com.belnoro.android.base.bean.AudioLibraryItem;

/**
 * One row of an album's audio list.
 * (Newer-generation port of org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem, with
 * the members its callers use.)
 */
public class LocalAudioDetailItem {

    public boolean isPlaying;
    public boolean isAlbum;

    public AudioLibraryItem mAudioLibraryItem;

    public LocalAudioDetailItem(final AudioLibraryItem audioLibraryItem) {
        mAudioLibraryItem = audioLibraryItem;
    }

    /**
     * Never returns null; a missing item yields a fresh default AudioLibraryItem that is not
     * stored back.
     */
    public AudioLibraryItem getmAudioLibraryItem() {
        if (mAudioLibraryItem == null) {
            return new AudioLibraryItem();
        } else {
            return mAudioLibraryItem;
        }
    }
}
