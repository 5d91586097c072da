/*
 * Serializable snapshot of the album-related fields of a Topic, so they can be passed on without
 * the whole bean. The constructor copies the values through Topic's getters, so text arrives as ""
 * rather than null and the attachment list is never null. When the topic is null, every field
 * stays null and the getters here supply the defaults. The audio count is kept as a string and
 * converted at the edges.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.local;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.mine.newMine.ui.model.bean.Topic;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectAlbum implements Serializable {
    private String updateTime;
    private String albumSmallImg;
    private String albumBigImg;
    private String postTime;
    private ArrayList<AudioAttach> albumAttach;
    /**
     * Kept as text; getAudioCount parses it and setAudioCount writes it back. For example,
     * setAudioCount(12) stores "12", which reads back as 12.
     */
    private String audioCount;
    private ShareInfo shareInfo;

    public ArrayList<AudioAttach> getAlbumAttach() {
        return albumAttach == null ? new ArrayList<AudioAttach>() : albumAttach;
    }

    public void setAlbumAttach(ArrayList<AudioAttach> albumAttach) {
        this.albumAttach = albumAttach;
    }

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
        // Parsed with a different NumberUtil from the one Topic uses.
        return NumberUtil.stringToInt(audioCount);
    }

    public void setAudioCount(int count) {
        audioCount = String.valueOf(count);
    }

    public ShareInfo getShareInfo() {
        // Returns a fresh ShareInfo when none is set, so callers never get null; changes to that
        // object are not kept.
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * A null topic returns early, which leaves the object empty rather than failing.
     */
    public CollectAlbum(Topic topic) {
        if (topic == null) {
            return;
        }
        updateTime = topic.getUpdateTime();
        albumSmallImg = topic.getAlbumSmallImg();
        albumBigImg = topic.getAlbumBigImg();
        postTime = topic.getPostTime();
        audioCount = topic.getAudioCount();
        shareInfo = topic.getShareInfo();
        // Topic.getAlbumAttach turns a missing list into a new empty one, so after a non-null
        // topic this field is never null.
        albumAttach = topic.getAlbumAttach();
    }

}
