package com.qiniu.droid.rtc;

public class QNLiveStreamingConfig {
    /**
     * 获取推流地址
     *
     * @return 推流地址
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 设置推流地址
     *
     * @param url 推流地址
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * 获取推流 ID
     *
     * @return 推流 ID
     */
    public String getStreamID() {
        return mStreamID;
    }

    /**
     * 设置推流 ID
     *
     * @param streamID 推流 ID
     */
    public void setStreamID(String streamID) {
        this.mStreamID = streamID;
    }

    /**
     * These fields are public, so they can be read directly as well as through the getters.
     * Neither value is checked.
     */
    public String mUrl;
    public String mStreamID;
}
