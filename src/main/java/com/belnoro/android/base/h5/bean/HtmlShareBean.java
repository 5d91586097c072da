/*
 * Serializable holder for a share channel, a big-image path and a share type kept as text. The
 * string getters return an empty string in place of null, so callers need no null checks.
 */
package com.belnoro.android.base.h5.bean;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;

public class HtmlShareBean implements Serializable {
    private String shareChannel;
    private String bigImgPath;
    private String shareType;

    public String getShareChannel() {
        return shareChannel == null ? "" : shareChannel;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    public String getBigImgPath() {
        return bigImgPath == null ? "" : bigImgPath;
    }

    public void setBigImgPath(String bigImgPath) {
        this.bigImgPath = bigImgPath;
    }

    /**
     * Reads the raw field, not getShareType(), so a null type reaches NumberUtil.stringToInt as
     * null.
     */
    public int getIntShareType() {
        return NumberUtil.stringToInt(shareType);
    }

    public String getShareType() {
        return shareType == null ? "" : shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
