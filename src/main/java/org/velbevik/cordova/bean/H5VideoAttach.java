/*
 * Holds a video attachment. Ids, duration and topic type are kept as strings and converted to
 * numbers by NumberUtil when read, while the text getters turn null into an empty string.
 * getVideoAttach copies the raw strings and the three quality items into a VideoAttach.
 * getMetaData builds a MetaData from the parsed program id, topic id and topic type.
 */
package org.velbevik.cordova.bean;

import com.velbevik.ajvideo.model.MetaData;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.module.audio.bean.VideoAttach;

import java.io.Serializable;

public class H5VideoAttach implements Serializable{
    /**
     * Same value as H5PlayList's; since the classes differ, only changes to this class's own
     * fields matter for compatibility.
     */
    private static final long serialVersionUID = -4741942925407792876L;
    private String videoId;
    private String coverImagUrl;
    private String duration;
    private String subject;
    private String topicType;
    private String topicId;
    private String programId;
    /**
     * One item for each resolution label. Any of them may be null and is handed to VideoAttach as
     * it is.
     */
    private VideoAttach.Item live360;
    private VideoAttach.Item live480;
    private VideoAttach.Item live720;


    public long getVideoId() {
        return NumberUtil.stringToLong(videoId);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCoverImagUrl() {
        return coverImagUrl == null ? "" : coverImagUrl;
    }

    public void setCoverImagUrl(String coverImagUrl) {
        this.coverImagUrl = coverImagUrl;
    }

    public int getDuration() {
        return NumberUtil.stringToInt(duration);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getTopicType() {
        return NumberUtil.stringToInt(topicType);
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public long getTopicId() {
        return NumberUtil.stringToLong(topicId);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public long getProgramId() {
        return NumberUtil.stringToLong(programId);
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    /**
     * Raw fields are copied, so title and img can be null here even though getSubject and
     * getCoverImagUrl return "". videoId and duration stay as unparsed strings.
     */
    public VideoAttach getVideoAttach() {
        VideoAttach attach=new VideoAttach();
        attach.title=subject;
        attach.img=coverImagUrl;
        attach.videoId=videoId;
        attach.duration=duration;

        attach.live360=live360;
        attach.live480=live480;
        attach.live720=live720;

        return attach;
    }

    /**
     * 0L goes in as the first argument, followed by programId, topicId and topicType, each parsed
     * through its getter.
     */
    public MetaData getMetaData() {
        //封装mateData
        return new MetaData(0L, getProgramId(), getTopicId(), getTopicType());
    }

}
