/*
 * Pairs an album id (phid) with its ShareInfo for sharing, with a getter that never hands back a
 * null ShareInfo.
 */
package org.velbevik.entity;

import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.io.Serializable;

/**
 * @描述: 分享需要的专辑信息
 */

public class AlbumPlayInfo implements Serializable{

    private ShareInfo shareInfo;
    private long phid;

    public AlbumPlayInfo() {
    }

    public AlbumPlayInfo(long phid, ShareInfo shareInfo) {
        this.phid = phid;
        this.shareInfo = shareInfo;
    }

    public ShareInfo getShareInfo() {
        // When unset, a fresh empty ShareInfo is built on every call and is not stored, so changes
        // made to it are lost.
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public long getPhid() {
        return phid;
    }

    public void setPhid(long phid) {
        this.phid = phid;
    }
}
