/*
 * Wraps one row of an audio detail list. The row is either an audio library bean, whose topic type
 * picks an album row or an audio-list row, or a bare row type with a name or an empty-state text.
 * Callers set the public state fields, such as playing, clip load and download status, after
 * construction; no constructor fills them. The bean accessor falls back to an empty bean, so the
 * paid and purchased checks do not throw on rows built without one.
 */
package org.velbevik.module.audiolibrary.model.bean;

import com.google.gson.Gson;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;

public class LocalAudioDetailItem {

    public int mLocalType;
    public boolean isPlaying;
    public boolean isClipListAudio;
    public boolean isAlbum;

    public String mName;
    public String emptyText;
    public AudioLibraryItem mAudioLibraryItem;

    public boolean isShowPadding;

    public int clipLoadState;
    public int clipNumber;
    public int audioPosition;
    public int progress;
    public int downloadStatus;

    public boolean hideTopLine;

    public LocalAudioDetailItem(final AudioLibraryItem audioLibraryItem) {
        super();
        mAudioLibraryItem = audioLibraryItem;

        // The bean must be non-null here. Only topicType 10 (ALBUM_TYPE) gives an album row; every
        // other topic type, 0 included, becomes an audio-list row.
        if (mAudioLibraryItem.topicType == LocalAudioItemType.ALBUM_TYPE) {
            mLocalType = LocalAudioItemType.AUDIO_DETAIL_ALBUM;

        } else {
            mLocalType = LocalAudioItemType.AUDIO_DETAIL_AUDIO_LIST;
        }
    }

    /** A row of the program's audio bean, as the detail's lists now hold them. */
    public LocalAudioDetailItem(final com.belnoro.android.base.bean.AudioLibraryItem audioLibraryItem) {
        // Converts by a Gson round trip. Fields are matched by their JSON name, so fields the
        // target bean lacks are dropped and target fields with no match stay unset.
        this(new Gson().fromJson(new Gson().toJson(audioLibraryItem), AudioLibraryItem.class));
    }

    public LocalAudioDetailItem(final int localType, final String name) {
        mLocalType = localType;
        mName = name;
    }

    public LocalAudioDetailItem(final int localType) {
        mLocalType = localType;
    }

    public LocalAudioDetailItem(String emptyText) {
        mLocalType = LocalAudioItemType.AUDIO_DETAIL_EMPTYTIP;
        setEmptyText(emptyText);
    }

    public boolean isPaidAlbum() {
        // No constructor sets isAlbum, so this is false until a caller sets it, even for album
        // rows.
        return isAlbum && getmAudioLibraryItem().isChargeable();
    }

    public boolean isPurchased() {
        return getmAudioLibraryItem().isPurchased();
    }

    public String getEmptyText() {
        return StringUtils.getStringData(emptyText);
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setShowPadding(boolean showPadding) {
        isShowPadding = showPadding;
    }

    public boolean isShowPadding() {
        return isShowPadding;
    }

    /**
     * The fallback is a new object on each call, so changes made to it are not kept on this row.
     */
    public AudioLibraryItem getmAudioLibraryItem() {
        if (mAudioLibraryItem == null) {
            return new AudioLibraryItem();
        } else {
            return mAudioLibraryItem;
        }
    }
}
