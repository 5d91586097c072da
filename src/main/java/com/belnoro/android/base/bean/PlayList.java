/*
 * Represents one playlist row, mostly as public fields, either filled directly or copied from an
 * AudioLibraryItem. The string getters return "" for null, but direct field reads can still see
 * null.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class PlayList implements Serializable {

    public int position;
    public String type;
    public boolean isChoiceDown;
    public boolean isPlay;
    public boolean isLast;
    public int downStatus;

    // 标题
    public String subject;
    // 播放地址
    public String liveUrl;
    // 分享地址
    public String shareUrl;
    // 图片
    public String url;
    public String phid;
    // 音频时长
    public String musicTime;

    public String subTitle;
    public int replyCount;
    public int likeCount;
    public int audioTime;

    public Topic topic;

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public String getLiveUrl() {
        return liveUrl == null ? "" : liveUrl;
    }

    public String getShareUrl() {
        return shareUrl == null ? "" : shareUrl;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getPhid() {
        return phid == null ? "" : phid;
    }

    public PlayList () {

    }

    public PlayList(AudioLibraryItem audioLibraryItem) {
        // A null item leaves every field at its default: null strings, zero counts and a null
        // topic.
        if (audioLibraryItem == null)
            return;

        this.subject = audioLibraryItem.subject;
        this.liveUrl = audioLibraryItem.liveUrl;
        this.shareUrl = audioLibraryItem.liveUrl;
        this.url = audioLibraryItem.imgPath;
        // String.valueOf turns phId into text; for example, an id of 42 becomes "42".
        this.phid = String.valueOf(audioLibraryItem.phId);
        this.audioTime = audioLibraryItem.audioTime;
        this.replyCount = audioLibraryItem.replyCount;
        this.likeCount = audioLibraryItem.likeCount;
    }

    public String getMusicTime() {
        return musicTime == null ? "" : musicTime;
    }

    /**
     * False when topic is null; otherwise the Topic itself decides.
     */
    public boolean isVoice() {
        return topic != null && topic.isVoice();
    }

}
