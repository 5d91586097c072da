/*
 * Serializable pair of a link URL and an image path. Getters return the stored value through
 * StringUtils.getStringData, and setters keep whatever they are given.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class LinkData implements Serializable {
    private String linkUrl;
    private String imgPath;


    public String getLinkUrl() {
        return StringUtils.getStringData(linkUrl);
    }

    public void setLinkUrl(String mUrl) {
        this.linkUrl = mUrl;
    }

    public String getImgPath() {
        return StringUtils.getStringData(imgPath);
    }

    public void setImgPath(String mImgPath) {
        this.imgPath = mImgPath;
    }
}
