/*
 * Holds the album details of a favourite, copied field by field from a TopicItem.
 * CollectItem.Builder attaches one to album items. The audio count is stored as text and parsed
 * only when read. The getters replace a null text field with an empty string and a null share info
 * with a new ShareInfo, so callers do not have to check for null.
 */
package com.example.ajhttp.retrofit.module.favorite.local;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.io.Serializable;

/**
 * 电台私有
 * 节目相关信息
 */

public class CollectAlbum implements Serializable{

    private String updateTime;                  //更新时间
    private String albumSmallImg;               //列表上格子图片
    private String albumBigImg;                 //专辑大图
    private String postTime;                    //专辑发布时间
    /**
     * Kept as text so it can be copied straight from TopicItem.getAudioCount(); the int conversion
     * happens in the getter.
     */
    private String audioCount;                  //节目总数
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

    public int getAudioCount() {
        return NumberUtil.stringToInt(audioCount);
    }

    /**
     * Stores the number back as text, so 5 becomes "5" and getAudioCount() parses it back to 5.
     */
    public void setAudioCount(int audioCount) {
        this.audioCount = String.valueOf(audioCount);
    }

    /**
     * When the field is null, each call returns a fresh ShareInfo that is not stored, so changes
     * made to it are lost.
     */
    public ShareInfo getShareInfo() {
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * A null topicItem leaves every field null; the getters then return "" or an empty ShareInfo
     * rather than null.
     */
    public CollectAlbum(TopicItem topicItem){
        if (topicItem != null){
            this.updateTime = topicItem.getUpdateTime();
            this.albumSmallImg = topicItem.getAlbumSmallImg();
            this.albumBigImg = topicItem.getAlbumBigImg();
            this.postTime = topicItem.getPostTime();
            this.audioCount = topicItem.getAudioCount();
            this.shareInfo = topicItem.getShareInfo();
        }
    }
}
