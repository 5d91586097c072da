/*
 * Serializable holder for the user data a sign-in returns. Its fields are public, and the string
 * getters return an empty string instead of null. authCode and userId have no accessors and are
 * read and written directly.
 */
package com.belnoro.android.support.social.share;

import java.io.Serializable;

/**
 * 授权返回的信息
 */
public class AuthInfo implements Serializable {
    /** 微信，QQ的用户昵称 */
    public String nickName;
    /** 微信，QQ的用户AccessToken */
    public String accessToken;
    /** 微信，QQ的用户头像地址 */
    public String headImgUrl;
    /** 微信，QQ的用户OpenId */
    public String openId;
    /** 微信的用户UnionId */
    public String unionId;
    /** 微信的授权时返回的authCode */
    public String authCode;

    /** 授权的用户ID */
    public String userId;


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        // Every getter here follows this null-to-empty rule, while the public field itself can
        // still hold null.
        return nickName == null ? "" : nickName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getHeadImgUrl() {
        return headImgUrl == null ? "" : headImgUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId == null ? "" : openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId == null ? "" : unionId;
    }

    @Override
    public String toString() {
        // Prints all seven fields, including accessToken and authCode, with only nickName in
        // quotes.
        return "AuthInfo{" +
                "nickName='" + nickName + '\'' +
                ", accessToken=" + accessToken +
                ", headImgUrl=" + headImgUrl +
                ", openId=" + openId +
                ", unionId=" + unionId +
                ", authCode=" + authCode +
                ", userId=" + userId +
                '}';
    }
}
