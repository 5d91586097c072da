/*
 * Holds a video attachment's fields as the raw strings an H5 page sends and converts them to typed
 * values only when they are read. The getters turn null text into an empty string and a null list
 * into an empty one, and they parse numeric fields through NumberUtil. getVideoAttach copies
 * everything into the app's VideoAttach bean and relies on those same getters for the converted
 * values.
 */
package org.velbevik.h5.bean;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.bean.VideoItem;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class H5VideoAttach implements Serializable {
    private static final long serialVersionUID = -4741942925407792876L;
    /**
     * Kept as text; isLive() treats only "1", compared case-insensitively, as live, so any other
     * value or a missing one reads as not live.
     */
    private String isLive; // 是否直播
    private String schema;
    private String duration;
    private String subject;
    private String topicType; // 话题类型
    private String topicId; // 话题ID long
    private String programId; // 节目ID
    private String videoId; // 视频ID
    private String coverImagUrl;//封面
    private String brandId;
    private ArrayList<VideoItem> list;

    public boolean isLive() {
        return StringUtils.getStringData(isLive).equalsIgnoreCase("1");
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }


    public int getDuration() {
        return NumberUtil.stoi(duration);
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
        return NumberUtil.stoi(topicType);
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public long getTopicId() {
        return NumberUtil.stol(topicId);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public long getProgramId() {
        return NumberUtil.stol(programId);
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public ArrayList<VideoItem> getList() {
        // When no list was set, each call builds a new empty list, so items added to that result
        // are not kept on this object.
        return list == null ? new ArrayList<VideoItem>() : list;
    }

    public void setList(ArrayList<VideoItem> list) {
        this.list = list;
    }

    public VideoAttach getVideoAttach() {
        VideoAttach videoAttach = new VideoAttach();
        videoAttach.title = subject;
        videoAttach.img = coverImagUrl;
        videoAttach.videoId = videoId;
        // The same videoId text is stored twice: once unchanged as a string and once parsed to a
        // long for phId.
        videoAttach.phId = NumberUtil.stol(videoId);
        videoAttach.duration = NumberUtil.stol(duration);
        videoAttach.setList(getList());
        // brandId is parsed twice and fills both ownerId and brandId with the same number.
        videoAttach.ownerId = NumberUtil.stol(brandId);
        videoAttach.brandId = NumberUtil.stol(brandId);
        videoAttach.programId = getProgramId();
        videoAttach.topicId = getTopicId();
        videoAttach.topicType = getTopicType();
        videoAttach.schema = getSchema();
        videoAttach.isLive = isLive();
        // Mirrors the boolean flag as an int: "1" gives isLive true and live 1, and anything else
        // gives false and 0.
        videoAttach.live = isLive() ? 1 : 0;
        return videoAttach;
    }
}
