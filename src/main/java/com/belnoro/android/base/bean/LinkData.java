/*
 * Pairs a link URL with an image path. Both getters pass the stored value through
 * StringUtils.getStringData before returning it, while the setters store raw values.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class LinkData implements Serializable {

    private String linkUrl;
    private String imgPath;

    public String getLinkUrl() {
        return StringUtils.getStringData(linkUrl);
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImgPath() {
        return StringUtils.getStringData(imgPath);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
