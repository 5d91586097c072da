/*
 * Holds one warm-up track's id, name, cover image path and source as plain strings, each null
 * until set. Because it is Serializable, it can be put into an Intent or Bundle extra as it is.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

/**
 * 直播间热场音乐 (app config 的 warmupMusic 列表中的一项)
 */
public class WarmupMusic implements Serializable {

    /**
     * The id is a String, not a number, so compare ids with equals rather than ==.
     */
    private String musicId;
    private String musicName;
    private String musicImgPath;
    private String musicSrc;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicImgPath() {
        return musicImgPath;
    }

    public void setMusicImgPath(String musicImgPath) {
        this.musicImgPath = musicImgPath;
    }

    public String getMusicSrc() {
        return musicSrc;
    }

    public void setMusicSrc(String musicSrc) {
        this.musicSrc = musicSrc;
    }
}
