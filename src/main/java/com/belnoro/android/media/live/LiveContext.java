/*
 * Serializable holder for one live session: the user id given at construction, stream, token, url,
 * role and mute flags. It also holds the last error code and message, which LiveManager writes
 * before handing the object to onError.
 */
package com.belnoro.android.media.live;

import java.io.Serializable;

/**
 * Description: 上下文
 */
public class LiveContext implements Serializable {

    public String uid;
    public String streamId;
    public String token;
    public String url;
    public boolean isMaster;
    public boolean isMute;
    public int errorCode;
    public String errorMessage;

    public LiveContext(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "LiveContext{" +
                "uid='" + uid + '\'' +
                ", isMaster='" + isMaster + '\'' +
                ", isMute='" + isMute + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
