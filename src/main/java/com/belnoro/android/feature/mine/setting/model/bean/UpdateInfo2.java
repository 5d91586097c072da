/*
 * Carries a file download address and the image shown in the upgrade dialog; both getters return
 * "" instead of null.
 */
package com.belnoro.android.feature.mine.setting.model.bean;

import java.io.Serializable;

/**
 * 图片升级
 */
public class UpdateInfo2 implements Serializable{
    private String downloadUrl;/* 文件下载地址 */
    private String updateImgPath;/*弹出框升级图片地址*/

    public String getUpdateImgPath() {
        return updateImgPath == null ? "" : updateImgPath;
    }

    public void setUpdateImgPath(String updateImgPath) {
        this.updateImgPath = updateImgPath;
    }

    public String getDownloadUrl() {
        return downloadUrl == null ? "" : downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

}
