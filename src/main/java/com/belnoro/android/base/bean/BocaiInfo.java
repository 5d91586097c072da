/*
 * Serializable holder for one stream's phId, RTMP and HLS links, subject and cover image. Each
 * string getter returns "" in place of null, so callers need no null check, while phId is a
 * primitive long that stays 0 until set.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class BocaiInfo implements Serializable{

    private long phId;
    private String rtmpLink;
    private String hlsLink;
    private String subject;
    private String coverImg;

    public long getPhId() {
        return phId;
    }

    public void setPhId(long phId) {
        this.phId = phId;
    }

    /**
     * Kept separate from hlsLink; setting one link leaves the other unchanged.
     */
    public String getRtmpLink() {
        return rtmpLink == null ? "" : rtmpLink;
    }

    public void setRtmpLink(String rtmpLink) {
        this.rtmpLink = rtmpLink;
    }

    public String getHlsLink() {
        return hlsLink == null ? "" : hlsLink;
    }

    public void setHlsLink(String hlsLink) {
        this.hlsLink = hlsLink;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCoverImg() {
        return coverImg == null ? "" : coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
