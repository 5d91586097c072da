/*
 * Album entry of a feed card's album list. topicType, topicId and programId are public and read
 * directly. The private fields go through getters that replace null with an empty string, an empty
 * list or a new ShareInfo.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import com.example.ajhttp.retrofit.bean.AudioAttach;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int topicType;
    public long topicId;

    public long programId;
    private String subjectImg;
    private String subject;
    private String programName;
    private String programImg;
    private String producer;
    private ShareInfo shareInfo;
    private List<AudioAttach> audioAttachList;

    public String getSubjectImg() {
        return subjectImg == null ? "" : subjectImg;
    }


    /**
     * Only subjectImg and subject have setters; the other private fields can only be read.
     */
    public void setSubjectImg(String subjectImg) {
        this.subjectImg = subjectImg;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public String getProgramImg() {
        return programImg == null ? "" : programImg;
    }

    public List<AudioAttach> getAudioAttachList() {
        // A new list is created on each call while the field is null, so items added to it are not
        // kept in this object.
        return audioAttachList == null ? new ArrayList<>() : audioAttachList;
    }

    public ShareInfo getShareInfo() {
        // Returns a fresh ShareInfo when absent; changes to it are not stored back here.
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }
}
