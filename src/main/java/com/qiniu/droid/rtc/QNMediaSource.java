package com.qiniu.droid.rtc;

/**
 * 媒体播放器备选数据源对象
 */
public class QNMediaSource {
    public final String url;

    /**
     * 文件播放配置参数
     *
     * @param mediaUrl 要播放的文件数据源
     */
    public QNMediaSource(String mediaUrl) {
        // The URL is stored as given, without checks.
        url = mediaUrl;
    }

    /**
     * 要播放的文件数据源
     *
     * @return 播放文件数据源
     */
    public String getUrl() {
        return url;
    }
}
