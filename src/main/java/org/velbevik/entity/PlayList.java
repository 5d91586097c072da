/*
 * Describes one playable item: selection, play and download flags, display text, playback and
 * share URLs, durations, counts and an optional Topic. Its string getters turn null into an empty
 * string.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.io.Serializable;

public class PlayList implements Serializable {

    public boolean isPlay;
    public boolean isChoiceDown;
    public int downStatus;
    public boolean isLast;

    public String id;
    public String subject;
    public String subTitle;
    public String url;
    public String type;
    public String liveUrl;
    public String shareUrl;
    public String phid;

    public String musicTime;

    public int audioTime;
    public int position;
    public int likeCount;
    public int replyCount;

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

    public String getMusicTime() {
        return musicTime == null ? "" : musicTime;
    }

    /**
     * True only when shareUrl is non-empty and contains one of two fixed live media host names;
     * any other share link gives false.
     */
    public boolean isPhoneLive() {
        return shareUrl != null && !shareUrl.isEmpty() && (shareUrl.contains("media.live.belnoro.com") || shareUrl.contains("static.live.belnoro.com"));
    }

    public boolean isVoice() {
        // Asks the attached Topic, and returns false when no topic is set.
        return topic != null && topic.isVoice();
    }
}
