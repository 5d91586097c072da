/*
 * Voice or review details copied from a Topic. CollectItem uses it for both kinds and reads the
 * first audio attachment's phId from it.
 */
package com.belnoro.android.feature.mine.collect.model.local;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.feature.mine.collect.model.bean.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音/回顾
 */
public class CollectAudio implements Serializable {

    //主播
    private String producer;
    //内容
    private String content;
    //说明
    private String intro;
    //分享信息
    private ShareInfo shareInfo;
    //(语音或回顾)
    private List<AudioAttach> audioAttach;

    /**
     * After copying from a bean, audioAttach is never null, because Topic returns an empty list
     * for a missing one. With a null bean it stays null.
     */
    public CollectAudio(Topic bean) {
        if (bean == null) {
            return;
        }
        this.content = bean.getContent();
        this.producer = bean.getProducer();
        this.intro = bean.getIntro();
        this.audioAttach = bean.getAudioAttach();
        this.shareInfo = bean.getShareInfo();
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

    /**
     * A missing list yields a new empty list that is not stored.
     */
    public List<AudioAttach> getAudioAttach() {
        return audioAttach == null ? new ArrayList<>() : audioAttach;
    }

    public void setAudioAttach(ArrayList<AudioAttach> audioAttach) {
        this.audioAttach = audioAttach;
    }

    /**
     * False for both a null and an empty list, so CollectItem.getAudioPhId indexes element 0 only
     * when one exists.
     */
    public boolean hasAudioAttach() {
        return audioAttach != null && audioAttach.size() > 0;
    }
}
