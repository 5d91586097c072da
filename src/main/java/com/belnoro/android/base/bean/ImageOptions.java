/*
 * One picture or video entry of an attachment list. Its public fields are read directly by
 * ContentAttach, and url and subject start as "".
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class ImageOptions implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 图片地址
     */
    public String url = "";

    /**
     * 内容
     */
    public String subject = "";

    /**
     * 是否空图片
     */
    public boolean isEmpty = false;

    /**
     * ContentAttach.getAlbumPhid uses this when it is non-zero and otherwise falls back to
     * videoIds.
     */
    public int albumId;

    public int videoIds; // url video

    public ImageOptions() {
    }

    /**
     * Passing null here replaces the "" default, so url can still end up null.
     */
    public ImageOptions(String url) {
        this.url = url;
    }

    /**
     * The int duration widens into the long field.
     */
    public ImageOptions(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }

    public ImageOptions(String url, String subject, int phid) {
        this.url = url;
        this.subject = subject;
        this.phid = phid;
    }

    public ImageOptions(String url, boolean isEmptyImage) {
        this.isEmpty = isEmptyImage;
        this.url = url;
    }

    public long duration;//视频播放毫秒数

    //电台时长json
    public int phid;
}
