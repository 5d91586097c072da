/*
 * Serializable recommendation entry carried by FavoriteList, holding a title, subject, link URL
 * and image path. Each getter returns an empty string instead of null, so callers need no null
 * checks.
 */
package com.example.ajhttp.retrofit.module.favorite.bean;

import java.io.Serializable;

public class MstoreItem implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String title;

    protected String subject;

    protected String linkUrl;

    protected String imgPath;

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getSubject() {
        return null == subject ? "" : subject;
    }

    public String getLinkUrl() {
        return null == linkUrl ? "" : linkUrl;
    }

    public String getImgPath() {
        return null == imgPath ? "" : imgPath;
    }
}
