/*
 * Adapts an audio library bean into a list row that is either a section header or a content entry,
 * and classifies entries by topic type to pick the list's view types. Header rows get an empty
 * bean, so getters on them return defaults; entry rows keep the caller's bean.
 * getAudioLibraryItem, getPlayListItem and getPhId cope with a null bean by returning an empty
 * object or 0. Each kind check (album, voice, review, video, H5 video) returns false for header
 * rows.
 */
package org.velbevik.module.audiolibrary.model.bean;

import com.belnoro.radio.ConvertHelper;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;

import com.belnoro.android.base.bean.PlayListItem;

public class LocalAudioItem {

    public boolean isHeader;
    public int headerType;
    public int type;
    public int audioPosition;
    public boolean isPlaying;
    public int headerCount;//列表头数量
    public int position;
    public int source;//  0 从全部进入 1 从分栏进入
    private String headerName;
    private String subHeaderName;
    private AudioLibraryItem audioLibraryItem;

    public LocalAudioItem(String headerName, int headerCount, int headerType) {
        audioLibraryItem = new AudioLibraryItem();
        this.headerName = headerName;
        this.headerCount = headerCount;
        this.headerType = headerType;
        isHeader = true;
    }

    public LocalAudioItem(AudioLibraryItem audioLibraryItem, boolean isFirst) {
        this.audioLibraryItem = audioLibraryItem;
        // Writes isFirst onto the caller's bean itself, so every other holder of that bean sees
        // the change; the bean must be non-null.
        this.audioLibraryItem.isFirst = isFirst;
    }

    public LocalAudioItem(AudioLibraryItem audioLibraryItem, int position, int source) {
        this.audioLibraryItem = audioLibraryItem;
        this.position = position;
        this.source = source;
    }

    public AudioLibraryItem getAudioLibraryItem() {
        if (audioLibraryItem == null) {
            return new AudioLibraryItem();
        } else {
            return audioLibraryItem;
        }
    }

    public PlayListItem getPlayListItem() {
        if (audioLibraryItem == null) {
            return new PlayListItem();
        } else {
            return ConvertHelper.convertToItem(audioLibraryItem);
        }
    }

    public long getPhId() {
        // Returns 0 directly rather than going through getAudioLibraryItem, which would allocate
        // an empty bean.
        if (audioLibraryItem == null) return 0;
        return audioLibraryItem.phId;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isAlbum() {
        return getAudioLibraryItem().topicType == LocalAudioItemType.ALBUM_TYPE && !isHeader();
    }

    public boolean isVoice() {
        return getAudioLibraryItem().topicType == LocalAudioItemType.AUDIO_TYPE && !isHeader();
    }

    public boolean isReview() {
        return getAudioLibraryItem().topicType == LocalAudioItemType.BACK_VOICE_TYPE && !isHeader();

    }

    public boolean isVideo() {
        // Video rows split in two: isVideo holds only for non-H5 videos and isH5Video only for H5
        // ones, so at most one of them is true for a row.
        return getAudioLibraryItem().isVideo() && !isHeader() && !getAudioLibraryItem().isH5Video();
    }

    public boolean isH5Video() {
        return getAudioLibraryItem().isVideo() && !isHeader() && getAudioLibraryItem().isH5Video();
    }

    public String getHeaderName() {
        return headerName == null ? "" : headerName;
    }

    public String getSubHeaderName() {
        return subHeaderName == null ? "" : subHeaderName;
    }

    public void setSubHeader(String subHeader) {
        this.subHeaderName = subHeader;
    }

    public boolean isUserClip() {
        // LocalAudioLibrary sets type to 1 for entries of a section whose topicType is AUDIO_TYPE
        // and whose section type is 1.
        return type == LocalAudioItemType.AUDIO_ITEM_CLIP_AUDIO;
    }
}
