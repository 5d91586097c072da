/*
 * Serializable holder for two strings, token and url, each with a plain getter and setter; both
 * stay null until set.
 */
package org.velbevik.newliveroom.bean;

import java.io.Serializable;

/**
 * 连麦授权的返回：加入 RTC 房间的 token 和地址
 */
public class LiveToken implements Serializable {
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
