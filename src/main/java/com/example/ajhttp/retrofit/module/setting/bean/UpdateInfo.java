/*
 * Carries three strings (image path, intro and link), and each getter returns "" in place of null,
 * so callers need no null checks. forceUpdate hands this type to its callback.
 */
package com.example.ajhttp.retrofit.module.setting.bean;

import java.io.Serializable;

public class UpdateInfo implements Cloneable, Serializable {

    private String imgpath;
    private String intro;
    private String link;

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getImgpath() {
        return imgpath == null ? "" : imgpath;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

}
