/*
 * Serializable model of one bo-cai live programme: location, producer, presenter, ids, live type
 * and status, name, image, subject and attachment. Each String getter passes its field through
 * StringUtils.getStringData. getPresenter returns a fresh PresenterBean when none is set, so
 * callers can chain calls on it. Only location and producer have setters in this class.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class BoCaiBean implements Serializable {
    /**
     * 所在地
     */
    private String programLocation;
    private String programProducer;
    /**
     * 主持人信息
     */
    private PresenterBean presenter;
    private String phId;
    /**
     * 节目编号
     */
    private String programId;
    /**
     * 直播模式
     */
    private String liveType;
    /**
     * 直播状态
     */
    private String liveStatus;
    /**
     * 节目名字
     */
    private String programName;
    /**
     * 节目图片
     */
    private String programImgPath;
    /**
     * 标签
     */
    private String subject;
    /**
     * 附件
     */
    private String contentAttach;

    public String getProgramLocation() {
        return StringUtils.getStringData(programLocation);
    }

    public void setProgramLocation(String programLocation) {
        this.programLocation = programLocation;
    }

    public String getProgramProducer() {
        return StringUtils.getStringData(programProducer);
    }

    public void setProgramProducer(String programProducer) {
        this.programProducer = programProducer;
    }

    /**
     * When presenter is null, a new empty PresenterBean is built on every call. Changes made to
     * that returned object are therefore not kept in this bean, and two calls return different
     * objects.
     */
    public PresenterBean getPresenter() {
        return presenter == null ? new PresenterBean() : presenter;
    }

    public String getPhId() {
        return StringUtils.getStringData(phId);
    }

    public String getProgramId() {
        return StringUtils.getStringData(programId);
    }

    public String getLiveType() {
        return StringUtils.getStringData(liveType);
    }

    public String getLiveStatus() {
        return StringUtils.getStringData(liveStatus);
    }

    public String getProgramName() {
        return StringUtils.getStringData(programName);
    }

    public String getProgramImgPath() {
        return StringUtils.getStringData(programImgPath);
    }

    public String getSubject() {
        return StringUtils.getStringData(subject);
    }

    public String getContentAttach() {
        return StringUtils.getStringData(contentAttach);
    }
}
