/*
 * Holds a link, a display type and two image paths, with no logic beyond null handling in two
 * getters.
 */
package com.example.ajhttp.retrofit.module.topic.bean;

import java.io.Serializable;

public class CommuMussicPlugIn implements Serializable {
    private String linkUrl;
    private int showType;
    private String imgPath;
    private String simgPath;

    /**
     * Unlike the image path getters, this returns the raw value, so callers can get null here.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSimgPath() {
        return simgPath == null ? "" : simgPath;
    }

    public void setSimgPath(String simgPath) {
        this.simgPath = simgPath;
    }
}
