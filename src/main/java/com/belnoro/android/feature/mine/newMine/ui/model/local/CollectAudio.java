/*
 * Serializable snapshot of the audio-related fields of a Topic. The constructor copies them
 * through Topic's null-hiding getters, and this class's own getters supply the same defaults when
 * the topic was null or a setter stored null.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.local;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.feature.mine.newMine.ui.model.bean.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectAudio implements Serializable {
    private String content;
    private String producer;
    private ShareInfo shareInfo;
    private String intro;
    private List<AudioAttach> audioAttach;

    /**
     * A null topic leaves every field null; the getters then return "", an empty list or a new
     * ShareInfo.
     */
    public CollectAudio(Topic topic) {
        if (topic == null) {
            return;
        }
        content = topic.getContent();
        producer = topic.getProducer();
        intro = topic.getIntro();
        // This is never null after a non-null topic, because Topic.getAudioAttach returns an empty
        // list instead.
        audioAttach = topic.getAudioAttach();
        shareInfo = topic.getShareInfo();
    }

    public String getContent() {
        return content == null ? "" : content;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public ShareInfo getShareInfo() {
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<AudioAttach> getAudioAttach() {
        return audioAttach == null ? new ArrayList<AudioAttach>() : audioAttach;
    }

    /**
     * Accepts only an ArrayList, although the field is declared as a List.
     */
    public void setAudioAttach(ArrayList<AudioAttach> audioAttach) {
        this.audioAttach = audioAttach;
    }

    /**
     * Reads the field directly rather than the getter, so both a null list and an empty list give
     * false.
     */
    public boolean hasAudioAttach() {
        return audioAttach != null && audioAttach.size() > 0;
    }
}
