/*
 * Describes one hot radio stream entry and offers it, through FeedListAgent.IContent, as a play
 * list. getPlayList copies the stream fields into a single PlayListItem. That is the only way
 * play_time leaves this class, since it has no getter or setter. Every other field has a plain
 * getter and setter that return values as stored, nulls included.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.mediaagent.audio.FeedListAgent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 热门电台流版实体 <br>
 */
public class HotRadioFlowBean implements Serializable, FeedListAgent.IContent {

    /**
     * 电台流标识（传给父页面）
     */
    private String stream_code;
    /**
     * 电台流标识
     */
    private String stream_sign;
    /**
     * 电台名称
     */
    private String subject;
    /**
     * 电台id
     */
    private long ph_id;
    /**
     * 热门电台url :后缀追加phid,topicid ,startPoint
     */
    private String live_url;
    /**
     * 电台NeedTime
     */
    private String music_time;

    /**
     * 电台playTime
     */
    private String play_time;
    /**
     * 话题id
     */
    private long topic_id;
    /**
     * Kept as text and copied unchanged into PlayListItem.startPoint.
     */
    private String start_point;

    @Override
    public ArrayList<PlayListItem> getPlayList() {
        // Builds a new one-item list on each call, so edits to the returned item do not reach this
        // bean, and later field changes need a fresh call. Fields map one to one, for example
        // ph_id to phid and music_time to streamMusicTime.
        ArrayList<PlayListItem> list = new ArrayList<PlayListItem>();
        PlayListItem item = new PlayListItem();
        item.phid = ph_id;
        item.liveUrl = live_url;
        item.topicId = topic_id;
        item.startPoint = start_point;
        item.subject = subject;
        item.streamCode = stream_code;
        item.streamSign = stream_sign;
        item.streamMusicTime = music_time;
        item.streamPlayTime = play_time;
        list.add(item);
        return list;
    }

    public String getStream_code() {
        return stream_code;
    }

    public void setStream_code(String stream_code) {
        this.stream_code = stream_code;
    }

    public String getStream_sign() {
        return stream_sign;
    }

    public void setStream_sign(String stream_sign) {
        this.stream_sign = stream_sign;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getPh_id() {
        return ph_id;
    }

    public void setPh_id(long ph_id) {
        this.ph_id = ph_id;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getMusic_time() {
        return music_time;
    }

    public void setMusic_time(String music_time) {
        this.music_time = music_time;
    }

    public long getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public String getStart_point() {
        return start_point;
    }

    public void setStart_point(String start_point) {
        this.start_point = start_point;
    }
}
