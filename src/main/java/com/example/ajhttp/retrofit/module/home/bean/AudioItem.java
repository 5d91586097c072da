/*
 * Audio entry used in feed card audio lists and in classification lists. Its getters turn null
 * strings into empty strings and null objects into new empty instances, so callers never get null
 * from them. isClipAudio combines the public topicType with subType to classify the item.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.user.bean.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int topicType;
    public long topicId;
    public long programId;
    private String subjectImg;
    private String subject;
    private String producer;
    private String programName;
    private String programImg;
    private String subType;//8视频中1表示直播视频,2表示录播视频

    private ShareInfo shareInfo;
    /**
     * Null unless the server sends it; getAudioAttachList hides that by returning a new empty
     * list.
     */
    private List<AudioAttach> audioAttachList;//电台的连播节目时候有这个字段
    private User user;

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectImg() {
        return subjectImg == null ? "" : subjectImg;
    }

    public void setSubjectImg(String subjectImg) {
        this.subjectImg = subjectImg;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public String getProgramImg() {
        return programImg == null ? "" : programImg;
    }

    /***
     * 获取分享信息
     *
     * @return 返回分享信息，不为空
     */
    public ShareInfo getShareInfo() {
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    /***
     * 电台的连播节目时候有这个字段
     *
     * @return 返回列表，不为空
     */
    public List<AudioAttach> getAudioAttachList() {
        return audioAttachList == null ? new ArrayList<>() : audioAttachList;
    }

    public String getSubType() {
        return subType == null ? "" : subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public User getUser() {
        // Like getShareInfo, returns a new User when absent, so edits to that object are not
        // stored back here.
        return user == null ? new User() : user;
    }

    public boolean isClipAudio() {
        // True only when topicType is 8 and NumberUtil.stringToInt(subType) gives 1. For example,
        // topicType 8 with subType "2" is false. With any other topicType, && skips the parse and
        // the result is false.
        return topicType == 8 && NumberUtil.stringToInt(subType) == 1;
    }
}
