/*
 * Channel and host details exposed through read-only getters. Text fields come back as an empty
 * string when null. The id and fan count are stored as text and parsed to numbers on each read.
 * The announcement list is the only getter that can return null.
 */
package com.example.ajhttp.retrofit.module.frequency.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频率对应主持人信息
 */

public class ChannelInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * The field and getter names are used as spelled; getChanneName() returns this field.
     */
    private String channeName;             //频率名
    private String channel;                //频率号
    private String liveUrl;                //对应直播流
    private String imgpath;                //主持人头像地址
    private String radioId;                //主持人id
    private String intro;                  //主持人简介
    private String totalFans;              //粉丝数
    private String programId;              //节目id

    private String sharetitle;             //主播说分享标题
    private String sharecontent;           //主播说分享内容
    private String shareLink;              //主播说分享链接
    private String programSlider;

    private ArrayList<Announcement> announcementList; //公告

    public String getChanneName() {
        return channeName == null ? "" : channeName;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public String getLiveUrl() {
        return liveUrl == null ? "" : liveUrl;
    }

    public String getImgpath() {
        return imgpath == null ? "" : imgpath;
    }

    /**
     * Parsed to a long on every call instead of being stored as a number.
     */
    public long getRadioId() {
        return NumberUtil.stringToLong(radioId);
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    /**
     * Parsed as an int, unlike the ids, which are parsed as longs.
     */
    public int getTotalFans() {
        return NumberUtil.stringToInt(totalFans);
    }

    public long getProgramId() {
        return NumberUtil.stringToLong(programId);
    }

    /**
     * Returned as stored, with no empty-list fallback, so callers must handle null; changes to the
     * returned list affect this object.
     */
    public ArrayList<Announcement> getAnnouncementList() {
        return announcementList;
    }

    public String getSharetitle() {
        return sharetitle == null ? "" : sharetitle;
    }

    public String getSharecontent() {
        return sharecontent == null ? "" : sharecontent;
    }

    public String getShareLink() {
        return shareLink == null ? "" : shareLink;
    }

    /**
     * Returns the raw text of the slider field, or "" when it is absent; it is not parsed here.
     */
    public String getProgramSlider() {
        return programSlider == null ? "" : programSlider;
    }
}
