/*
 * Serializable model of a live programme, used for the followed, local and national lists. It
 * holds ids, names, images, presenter, fan count, intro, producer, live times and status as
 * strings, and each getter reads its field through StringUtils.getStringData. The two flags, name
 * and imgPath are the only fields with setters. LocalRadioLiveBean wraps these with type 4 or 6.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class ProgramLiveBean implements Serializable {
    private String subject;
    /**
     * getLocalBean never sets this flag. Title rows there are decided by the wrapping row's type
     * instead.
     */
    private boolean isTitleType;
    /**
     * getLocalBean leaves this flag unset too. It records first and last positions through
     * LocalRadioLiveBean.setPositionType.
     */
    private boolean isFirstPosition;
    private String name;
    private String topicId;
    private String shortChannel;
    private String programId;
    private String programName;
    private String programImgPath;
    private String imgPath;
    private String presenter;
    /**
     * The fan count stays a String, and this class does no numeric parsing on it.
     */
    private String totalFans;
    private String intro;
    private String producer;
    /**
     * Begin and end times are stored as received, with no format check or parsing here.
     */
    private String liveBeginTime;
    private String liveEndTime;
    private String liveStatus;
    private String contentAttach;
    private String phId;

    public boolean isFirstPosition() {
        return isFirstPosition;
    }

    public void setFirstPosition(boolean firstPosition) {
        isFirstPosition = firstPosition;
    }

    public boolean isTitleType() {
        return isTitleType;
    }

    public void setTitleType(boolean titleType) {
        isTitleType = titleType;
    }

    public String getName() {
        return StringUtils.getStringData(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return StringUtils.getStringData(imgPath);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTopicId() {
        return StringUtils.getStringData(topicId);
    }

    public String getShortChannel() {
        return StringUtils.getStringData(shortChannel);
    }


    public String getProgramId() {
        return StringUtils.getStringData(programId);
    }

    public String getProgramName() {
        return StringUtils.getStringData(programName);
    }

    public String getProgramImgPath() {
        return StringUtils.getStringData(programImgPath);
    }

    public String getPresenter() {
        return StringUtils.getStringData(presenter);
    }

    public String getTotalFans() {
        return StringUtils.getStringData(totalFans);
    }

    public String getIntro() {
        return StringUtils.getStringData(intro);
    }

    public String getProducer() {
        return StringUtils.getStringData(producer);
    }

    public String getLiveBeginTime() {
        return StringUtils.getStringData(liveBeginTime);
    }

    public String getLiveEndTime() {
        return StringUtils.getStringData(liveEndTime);
    }

    public String getLiveStatus() {
        return StringUtils.getStringData(liveStatus);
    }

    public String getSubject() {
        return StringUtils.getStringData(subject);
    }

    public String getContentAttach() {
        return StringUtils.getStringData(contentAttach);
    }

    public String getPhId() {
        return StringUtils.getStringData(phId);
    }
}
