/*
 * A serializable radio channel record whose string getters return "" in place of null and whose
 * numeric ids and fan count are parsed from strings through NumberUtil. channelType starts at -1,
 * so neither isDefaultFreq (0) nor isRegionalFreq (1) is true until a type is set. Only
 * channelType, channelId and canPub have setters here.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * -1 stands for "no type yet" and matches neither frequency check.
     */
    private int channelType = -1;//电台类型
    private int channelId;//电台id
    private String canPub;
    private String channeName;
    private String channel;
    private String liveUrl;
    private String imgpath;
    private String radioId;
    private String intro;
    private String totalFans;
    private String programId;
    private String sharetitle;
    private String sharecontent;
    private String shareLink;

    /**
     * True only for channelType 0; the default of -1 gives false.
     */
    public boolean isDefaultFreq() {
        return channelType == 0;
    }

    /**
     * True only for channelType 1.
     */
    public boolean isRegionalFreq() {
        return channelType == 1;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Null is returned as "", so callers can compare the text without a null check.
     */
    public String getCanPub() {
        if (canPub == null) {
            return "";
        } else {
            return canPub;
        }
    }

    public void setCanPub(String canPub) {
        this.canPub = canPub;
    }

    public String getChanneName() {
        if (channeName == null) {
            return "";
        } else {
            return channeName;
        }
    }

    public String getChannel() {
        if (channel == null) {
            return "";
        } else {
            return channel;
        }
    }

    public String getLiveUrl() {
        if (liveUrl == null) {
            return "";
        } else {
            return liveUrl;
        }
    }


    public String getImgpath() {
        if (imgpath == null) {
            return "";
        } else {
            return imgpath;
        }
    }

    /**
     * radioId is kept as a string and parsed on each call.
     */
    public long getRadioId() {
        return NumberUtil.stringToLong(radioId);
    }

    public String getIntro() {
        if (intro == null) {
            return "";
        } else {
            return intro;
        }
    }

    /**
     * totalFans arrives as a string and is parsed here, so callers receive an int.
     */
    public int getTotalFans() {
        return NumberUtil.stringToInt(totalFans);
    }

    /**
     * programId is kept as a string and parsed to a long on each call.
     */
    public long getProgramId() {
        return NumberUtil.stringToLong(programId);
    }


    public String getSharetitle() {
        if (sharetitle == null) {
            return "";
        } else {
            return sharetitle;
        }
    }

    public String getSharecontent() {
        if (sharecontent == null) {
            return "";
        } else {
            return sharecontent;
        }
    }

    public String getShareLink() {
        if (shareLink == null) {
            return "";
        } else {
            return shareLink;
        }
    }
}
