/*
 * Serializable set of sharing fields: audio URL, link, image, titles, text and two wxMi values. It
 * can be built from the retrofit home ShareInfo bean, and static helpers convert it to and from
 * the other ShareInfo type. Most getters return fields as stored, but the two wxMi getters turn
 * null into an empty string. isValid checks only the link.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

import java.io.Serializable;

public class ShareInfo implements Serializable{
    private String aacUrl;
    private String link;
    private String imgPath;
    private String title;
    private String friendtitle;
    private String content;

    private String wxMiPath;
    private String wxMiUserName;

    public void setAacUrl(String aacUrl) {
        this.aacUrl = aacUrl;
    }

    public String getAacUrl() {
        return aacUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setFriendtitle(String friendtitle) {
        this.friendtitle = friendtitle;
    }

    public String getFriendtitle() {
        return friendtitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isValid(){
        // A null or "" link gives false. Any non-empty link gives true, even when every other
        // field is null.
        return link != null && link.length() > 0;
    }


    public ShareInfo(com.example.ajhttp.retrofit.module.home.bean.ShareInfo shareInfo) {
        // A null source leaves every field null, the same state as the no-arg constructor.
        // Otherwise each field is copied from the bean's matching getter, for example aac into
        // aacUrl and img into imgPath.
        if(shareInfo!=null){
            this.aacUrl = shareInfo.getAac();
            this.link = shareInfo.getLink();
            this.imgPath = shareInfo.getImg();
            this.title = shareInfo.getTitle();
            this.friendtitle = shareInfo.getFriendTitle();
            this.content = shareInfo.getContent();
            this.wxMiPath = shareInfo.getWxMiPath();
            this.wxMiUserName = shareInfo.getWxMiUserName();
        }
    }

    /**
     * This constructor leaves all fields null. fromShareInfo uses it and then writes the fields
     * directly.
     */
    public ShareInfo() {
    }

    public String getWxMiPath() {
        // Null becomes an empty string here, unlike the getters for the six other fields, which
        // return null when unset.
        if (wxMiPath == null) {
            return "";
        } else {
            return wxMiPath;
        }
    }

    public void setWxMiPath(String wxMiPath) {
        this.wxMiPath = wxMiPath;
    }

    public String getWxMiUserName() {
        if (wxMiUserName == null) {
            return "";
        } else {
            return wxMiUserName;
        }
    }

    public void setWxMiUserName(String wxMiUserName) {
        this.wxMiUserName = wxMiUserName;
    }

    /** The same values in the program's ShareInfo, which PlayListItem holds; null stays null. */
    public static com.belnoro.android.base.share.model.bean.ShareInfo toShareInfo(ShareInfo info) {
        // Fields are read directly rather than through the getters. A null wxMiPath or
        // wxMiUserName therefore stays null in the copy instead of becoming "".
        if (info == null) return null;
        com.belnoro.android.base.share.model.bean.ShareInfo result = new com.belnoro.android.base.share.model.bean.ShareInfo();
        result.setAacUrl(info.aacUrl);
        result.setLink(info.link);
        result.setImgPath(info.imgPath);
        result.setTitle(info.title);
        result.setFriendtitle(info.friendtitle);
        result.setContent(info.content);
        result.setWxMiPath(info.wxMiPath);
        result.setWxMiUserName(info.wxMiUserName);
        return result;
    }

    /** The program's ShareInfo as this class; null stays null. */
    public static ShareInfo fromShareInfo(com.belnoro.android.base.share.model.bean.ShareInfo info) {
        if (info == null) return null;
        ShareInfo result = new ShareInfo();
        // Values come from the other type's accessors, some named without a get prefix. They are
        // written straight into the fields, bypassing the setters.
        result.aacUrl = info.aacUrl();
        result.link = info.getLink();
        result.imgPath = info.imgPath();
        result.title = info.getTitle();
        result.friendtitle = info.friendTitle();
        result.content = info.getContent();
        result.wxMiPath = info.getWxMiPath();
        result.wxMiUserName = info.getWxMiUserName();
        return result;
    }
}
