package com.belnoro.android.base.bean.localbean;

import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;

/**
 * One audio row of a LocalAudioLibrary, as the clip-source list shows it.
 * (Newer-generation port of org.velbevik.module.audiolibrary.model.bean.LocalAudioItem, with the
 * members its callers use.)
 */
public class LocalAudioItem {

    public boolean isPlaying;
    public int position;
    public int source;//  0 从全部进入 1 从分栏进入
    private AudioLibraryItem audioLibraryItem;

    public LocalAudioItem(AudioLibraryItem audioLibraryItem, int position, int source) {
        this.audioLibraryItem = audioLibraryItem;
        this.position = position;
        this.source = source;
    }

    /**
     * Never null: a missing item reads as an empty AudioLibraryItem.
     */
    public AudioLibraryItem getAudioLibraryItem() {
        if (audioLibraryItem == null) {
            return new AudioLibraryItem();
        } else {
            return audioLibraryItem;
        }
    }

    /**
     * A missing item gives an empty PlayListItem rather than null.
     */
    public PlayListItem getPlayListItem() {
        if (audioLibraryItem == null) {
            return new PlayListItem();
        } else {
            return ConvertHelper.convertToItem(audioLibraryItem);
        }
    }

    public long getPhId() {
        if (audioLibraryItem == null) return 0;
        return audioLibraryItem.phId;
    }
}
