package com.belnoro.android.base.bean;

import java.io.Serializable;

public class TopicComposeAudio implements Serializable {
    // 语音文件时长
    public int audioTime;

    // 声音直播不需要图片路径, xxxxxx.mp3 替换成xxxxxx.jpg
    public String imgPath;

    // 音乐或语音显示名称, 包括直播名和录音名
    public String subject;

    // 音乐和语音播放地址
    public String liveUrl;
    /**
     * Carries no description; the topic and phid values are filled in by callers.
     */
    public long topicId;
    /**
     * Carries no description; the value is kept as given by callers.
     */
    public long phid;

    // 音频类型 0 - 普通语音    1 - 剪辑音频
    public int audioType;
}
