/*
 * One row of the audio library list: either a header that names a group and its total count, or an
 * audio item with its position in the group and a source tab value. The header constructor fills
 * in an empty AudioItem and sets isHeader, so the type checks such as isAlbum return false for
 * headers. getAudioItem and getPlayListItem fall back to new empty objects when no item is held.
 */
package org.velbevik.module.audiolibrary.model.localbean;

import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.bean.AudioItem;

public class LocalAudioItem {
    public int tabType;

    public boolean isHeader;
    public int headerCount;
    public int headerType;
    private String headerName;
    private AudioItem audioItem;

    /**
     * Writes isFirst into the given AudioItem itself, so every holder of that object sees the
     * flag; audioItem must be non-null.
     */
    public LocalAudioItem(AudioItem audioItem, boolean isFirst){
        this.audioItem = audioItem;
        this.audioItem.isFirst = isFirst;
    }

    public LocalAudioItem(AudioItem audioItem, int position, int source){
        this.audioItem = audioItem;
        this.position = position;
        this.source = source;
    }

    public LocalAudioItem(String headerName, int headerCount, int headerType, int tabType){
        this.audioItem = new AudioItem();
        this.headerName = headerName;
        this.headerCount = headerCount;
        this.headerType = headerType;
        this.tabType = tabType;
        this.isHeader = true;
    }

    public AudioItem getAudioItem(){
        return audioItem == null ? new AudioItem() : audioItem;
    }

    public PlayListItem getPlayListItem(){
        return audioItem == null ? new PlayListItem() : audioItem.convertToPlayListItem();
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * These type checks read audioItem directly rather than through getAudioItem, so they need it
     * to be non-null.
     */
    public boolean isAlbum(){
        return this.audioItem.topicType == LocalAudioItemType.ALBUM_TYPE && !isHeader();
    }

    public boolean isVoice(){
        return this.audioItem.topicType == LocalAudioItemType.AUDIO_TYPE && !isHeader();
    }

    public boolean isReview(){
        return this.audioItem.topicType == LocalAudioItemType.BACK_VOICE_TYPE && !isHeader();
    }

    public String getHeaderName() {
        return headerName == null ? "" : headerName;
    }

    public int source;

    public int position;
}
