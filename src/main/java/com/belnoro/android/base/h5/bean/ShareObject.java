/*
 * Serializable share payload whose text fields start as empty strings and whose share type starts
 * at 0. getShareMedia copies these fields into a new ShareMedia for the share module.
 */
package com.belnoro.android.base.h5.bean;

import com.belnoro.android.base.share.model.IShareMedia;
import com.belnoro.android.support.social.share.ShareMedia;

import java.io.Serializable;
import java.util.HashMap;

public class ShareObject implements Serializable, IShareMedia {
    private String content = "";
    private String imgUrl = "";
    private String subject = "";
    private String url = "";
    private int shareType = 0;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters store what they are given, including null, so the empty-string defaults hold only
     * for fields that were never set.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShareObject{" +
                "url='" + url + '\'' +
                ", subject='" + subject + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * The platform argument is not read, so every platform gets the same media.
     */
    @Override
    public ShareMedia getShareMedia(int platform) {
        ShareMedia shareMedia = new ShareMedia();
        // The subject serves as both the title and the friend title, and below the image URL
        // serves as both the image URL and the big image path.
        shareMedia.setTitle(getSubject());
        shareMedia.setFriendTitle(getSubject());
        shareMedia.setContent(getContent());
        shareMedia.setLink(getUrl());
        shareMedia.setShareType(getShareType());
        shareMedia.setImageUrl(getImgUrl());
        shareMedia.setBigImgPath(getImgUrl());
        // The extra params carry the link under both "url" and "shareUrl", the media's fromUrl
        // (which this method does not set), and the type "html".
        HashMap<String, Object> map = new HashMap<>();
        map.put("url",shareMedia.getLink());
        map.put("shareUrl",shareMedia.getLink());
        map.put("fromUrl",shareMedia.getFromUrl());
        map.put("type","html");
        shareMedia.setExtraParams(map);
        return shareMedia;
    }
}
