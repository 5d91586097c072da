/*
 * Album details copied from a Topic for a CollectItem built as an album. The audio count is kept
 * as a string but read and written as an int. A missing share info is replaced by a fresh
 * ShareInfo on read.
 */
package com.belnoro.android.feature.mine.collect.model.local;

import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.mine.collect.model.bean.Topic;

import java.io.Serializable;

/**
 * 专辑
 */
public class CollectAlbum implements Serializable {

    //更新时间
    private String updateTime;
    //小封面
    private String albumSmallImg;
    // 大封面
    private String albumBigImg;
    //发布时间
    private String postTime;
    // 专辑音频个数
    private String audioCount;
    //分享信息
    private ShareInfo shareInfo;

    public String getAlbumBigImg() {
        return albumBigImg == null ? "" : albumBigImg;
    }

    public void setAlbumBigImg(String albumBigImg) {
        this.albumBigImg = albumBigImg;
    }
    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAlbumSmallImg() {
        return albumSmallImg == null ? "" : albumSmallImg;
    }

    public void setAlbumSmallImg(String albumSmallImg) {
        this.albumSmallImg = albumSmallImg;
    }

    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    /**
     * Parsed with the base utils NumberUtil rather than the one Topic uses. setAudioCount stores
     * the int back as decimal text, so 12 becomes "12".
     */
    public int getAudioCount() {
        return NumberUtil.stringToInt(audioCount);
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = String.valueOf(audioCount);
    }

    /**
     * The fresh ShareInfo is not stored, so changes made to it are not kept.
     */
    public ShareInfo getShareInfo() {
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * A null bean leaves every field null, and the getters still return empty text or a new
     * ShareInfo. Text copied from a bean is never null, because Topic's getters already map null
     * to "". shareInfo can still be null.
     */
    public CollectAlbum(Topic bean) {
        if (bean == null) return;
        this.updateTime = bean.getUpdateTime();
        this.albumSmallImg = bean.getAlbumSmallImg();
        this.albumBigImg = bean.getAlbumBigImg();
        this.postTime = bean.getPostTime();
        this.audioCount = bean.getAudioCount();
        this.shareInfo = bean.getShareInfo();
    }
}
