/*
 * Serializable, cloneable bag of share content: text, links, mini-program target, an image in
 * three forms (URL, local path, bytes), audio, source info, a share type and free-form extra
 * parameters. Most string getters return an empty string for null. getOriginalContent, getImage
 * and getExtraParams return the raw field, which may be null. clone gives a shallow copy.
 */
package com.belnoro.android.support.social.share;

import java.io.Serializable;
import java.util.HashMap;

public class ShareMedia implements Serializable, Cloneable {
    /**
     * Values for shareType; setShareType accepts any int without checking that it is one of these
     * three.
     */
    public static final int SHARE_TYPE_LINK = 0; // 链接形式
    public static final int SHARE_TYPE_IMAGE = 1; // 图片形式
    public static final int SHARE_TYPE_CARD = 2; // 邀请卡形式

    /** 分享标题 */
    private String title;
    /** 朋友圈 (有特殊要求) */
    private String friendTitle;
    /** 分享内容 */
    private String content;
    /** 网络地址 */
    private String link;
    /** 微信小程序目标号 */
    private String wxMiUserName;
    /** 微信小程序地址 */
    private String wxMiPath;

    /** 分享图片链接 */
    private String imageUrl;
    /** 分享图片地址（本地） */
    private String localImagePath;
    /** 分享图片二进制 */
    private byte[] image;
    /** 分享图片大图本地地址（本地） */
    private String bigImgPath;

    /** 分享来源 */
    private String fromUrl;
    /** 分享音频地址 */
    private String aac;
    /** 原创人，来源,类型 */
    private String originalTitle;
    /** 原创人，来源,对应值 */
    private String originalContent;
    /** 实际发送的内容 */
    private String shareWeiboContent;
    /** 推流开播时间 */
    private String live_time;
    /** 分享类型 */
    private int shareType = SHARE_TYPE_LINK;
    /** 额外参数 */
    private HashMap<String, Object> extraParams;

    /**
     * Returns the map itself, not a copy, so edits made through it change this object and any
     * clone sharing it. When serializing, every value must itself be Serializable or writing
     * throws NotSerializableException.
     */
    public HashMap<String, Object> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(HashMap<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    public String getShareWeiboContent() {
        return shareWeiboContent == null ? "" : shareWeiboContent;
    }

    public void setShareWeiboContent(String shareWeiboContent) {
        this.shareWeiboContent = shareWeiboContent;
    }

    public String getLive_time() {
        return live_time == null ? "" : live_time;
    }

    public void setLive_time(String live_time) {
        this.live_time = live_time;
    }

    public String getOriginalTitle() {
        return originalTitle == null ? "" : originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    /**
     * Unlike its neighbours, returns null when unset.
     */
    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public String getBigImgPath() {
        return bigImgPath == null ? "" : bigImgPath;
    }

    public void setBigImgPath(String bigImgPath) {
        this.bigImgPath = bigImgPath;
    }

    public String getFromUrl() {
        return fromUrl == null ? "" : fromUrl;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    /**
     * Defaults to SHARE_TYPE_LINK when never set.
     */
    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getWxMiPath() {
        return wxMiPath == null ? "" : wxMiPath;
    }

    public void setWxMiPath(String wxMiPath) {
        this.wxMiPath = wxMiPath;
    }

    public String getWxMiUserName() {
        return wxMiUserName == null ? "" : wxMiUserName;
    }

    public void setWxMiUserName(String wxMiUserName) {
        this.wxMiUserName = wxMiUserName;
    }

    public String getAac() {
        return aac == null ? "" : aac;
    }

    public void setAac(String aac) {
        this.aac = aac;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Example: with title never set, getTitle returns an empty string, not null; getFriendTitle
     * follows the same rule on its own field and does not fall back to title.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFriendTitle() {
        return friendTitle == null ? "" : friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * May return null; the array is stored and returned by reference, so changes made through
     * either side are visible in both.
     */
    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] bytes) {
        image = bytes;
    }

    public String getLocalImagePath() {
        return localImagePath == null ? "" : localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    @Override
    public ShareMedia clone() {
        ShareMedia o = null;
        try {
            // Object.clone copies field values, so the clone shares the image array and the
            // extraParams map with this object, while strings need no copy since they cannot
            // change. Example: putting a key into the clone's extraParams also shows up in the
            // original's.
            o = (ShareMedia) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because this class implements Cloneable, super.clone does not throw here, so the
            // returned value is not null in practice.
            e.printStackTrace();
        }
        return o;
    }
}
