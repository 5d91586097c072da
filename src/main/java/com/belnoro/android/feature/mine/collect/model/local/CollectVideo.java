/*
 * Album-video details copied from a Topic: the video count as text and the album cover path, each
 * read back as "" when null.
 */
package com.belnoro.android.feature.mine.collect.model.local;

import com.belnoro.android.feature.mine.collect.model.bean.Topic;

import java.io.Serializable;

/**
 * 视频
 */
public class CollectVideo implements Serializable {
    // 视频数量
    private String count;
    //专辑封面
    private String albumImgPath;

    /**
     * A null bean leaves both fields null, which the getters turn into empty text.
     */
    public CollectVideo(Topic bean) {
        if (bean == null) return;
        this.count = bean.getCount();
        this.albumImgPath = bean.getAlbumImgPath();
    }

    public String getAlbumImgPath() {
        return albumImgPath == null ? "" : albumImgPath;
    }

    public void setAlbumImgPath(String albumImgPath) {
        this.albumImgPath = albumImgPath;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
