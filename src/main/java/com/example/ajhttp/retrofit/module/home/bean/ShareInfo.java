package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;

/**
 * Share block of a home feed item as the server sends it: link, title, content, image, moments
 * title, audio and the WeChat mini program path/user name.
 */
public class ShareInfo implements Serializable {
    private String link;
    private String title;
    private String content;
    private String img;
    private String friendTitle;
    private String aac;
    private String wxMiPath;
    private String wxMiUserName;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public String getAac() {
        return aac;
    }

    public String getWxMiPath() {
        return wxMiPath;
    }

    public String getWxMiUserName() {
        return wxMiUserName;
    }
}
