/*
 * Serializable bean holding a link address, a display type code and two image paths; it has plain
 * getters and setters with no defaults, so unset strings stay null and showType stays 0.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class CommuMussicPlugIn implements Serializable{
    private String linkUrl;
    private int showType;
    private String imgPath;
    private String simgPath;


    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSimgPath() {
        return simgPath;
    }

    public void setSimgPath(String simgPath) {
        this.simgPath = simgPath;
    }
}
