/*
 * One row of the audio detail list, wrapping whatever the row shows: an audio item, a reply, a
 * recommended group, a name or an empty-state text. Each constructor sets mLocalType to one of the
 * AUDIO_DETAIL_* row types, which tells which payload field is filled; the other payload fields
 * stay null. Getters for the payload objects return fresh empty instances instead of null. Flags
 * such as hideTopLine, isPlaying, progress and downloadStatus are public fields with no logic
 * here.
 */
package org.velbevik.module.audiolibrary.model.localbean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.ArrayList;

import org.velbevik.entity.Reply;
import org.velbevik.module.audiolibrary.model.bean.AudioDetail;
import org.velbevik.module.audiolibrary.model.bean.AudioItem;
import org.velbevik.module.audiolibrary.model.bean.RecommendAudios;

public class LocalAudioDetailItem {

    public AudioDetail mAudioDetail;
    public AudioItem mAudioItem;
    public Reply mReply;

    public String getEmptyText() {
        return StringUtils.getStringData(emptyText);
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public String emptyText;

    public void setShowPadding(boolean showPadding) {
        isShowPadding = showPadding;
    }

    public boolean isShowPadding;

    public boolean isShowPadding()
    {
        return isShowPadding;
    }


    /**
     * The fallback object is created on each call and not stored, so changes made to it are not
     * kept; the other payload getters below behave the same.
     */
    public AudioDetail getmAudioDetail() {
        return mAudioDetail == null ? new AudioDetail() : mAudioDetail;
    }

    public AudioItem getmAudioItem() {
        return mAudioItem == null ? new AudioItem() : mAudioItem;
    }

    public Reply getmReply() {
        return mReply == null ? new Reply() : mReply;
    }

    public int getmLocalType() {
        return mLocalType;
    }

    public int mLocalType;

    public ArrayList<AudioItem> getmAudioItems() {
        return mAudioItems == null ? new ArrayList<>() : mAudioItems;
    }

    public String mName;

    public ArrayList<AudioItem> mAudioItems;

    public LocalAudioDetailItem(Reply reply) {
        this.mReply = reply;
        this.mLocalType = LocalAudioItemType.AUDIO_DETAIL_REPLY_LIST;
    }

    public RecommendAudios mRecommendAudios;

    /**
     * A recommended group becomes the download-header row type.
     */
    public LocalAudioDetailItem(RecommendAudios recommendAudios)
    {
        this.mRecommendAudios = recommendAudios;
        this.mLocalType = LocalAudioItemType.AUDIO_DETAIL_DOWNLOAD;
    }

    /**
     * Album items get AUDIO_DETAIL_ALBUM and every other topic type gets AUDIO_DETAIL_AUDIO_LIST;
     * audioItem must be non-null because its topicType is read.
     */
    public LocalAudioDetailItem(AudioItem audioItem){
        this.mAudioItem = audioItem;

        if (audioItem.topicType == LocalAudioItemType.ALBUM_TYPE){
            this.mLocalType = LocalAudioItemType.AUDIO_DETAIL_ALBUM;
        }else {
            this.mLocalType = LocalAudioItemType.AUDIO_DETAIL_AUDIO_LIST;
        }
    }

    public LocalAudioDetailItem(int localType){
        this.mLocalType = localType;
    }

    public LocalAudioDetailItem(int localType, String name){
        this.mLocalType = localType;
        this.mName = name;
    }


    /**
     * Empty-state row; the text is stored through setEmptyText, and getEmptyText passes it through
     * StringUtils.getStringData when read.
     */
    public LocalAudioDetailItem(String emptyText){
        this.mLocalType = LocalAudioItemType.AUDIO_DETAIL_EMPTYTIP;
        setEmptyText(emptyText);
    }


    /**
     * 是否隐藏专辑列表上面的分隔线
     */
    public boolean hideTopLine;


    public boolean isAlbum;

    public boolean isPlaying;

    public int progress;

    public int downloadStatus;
}
