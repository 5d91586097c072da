/*
 * Serializable topic tag holding a background resource id and a normal flag. getTag gives a short
 * one-character form for display, while getTagName gives the full text with null turned into an
 * empty string.
 */
package org.velbevik.module.mine.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LocTopicTag implements Serializable {
    private static final long serialVersionUID = 1L;
    private int mBgRes;
    private boolean mIsNormal;
    private String mTag;

    public LocTopicTag() {
    }

    public void setIsNormal(boolean isNormal) {
        this.mIsNormal = isNormal;
    }

    public boolean isNormal() {
        return this.mIsNormal;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getTag() {
        String shortTag;
        if (TextUtils.isEmpty(this.mTag)) {
            shortTag = "";
        } else {
            shortTag = this.mTag.substring(0, 1);
        }

        // Only the exact tag "福利" keeps its full text. For example, "音乐" returns "音", and a null
        // or empty tag returns "".
        return TextUtils.equals(this.mTag, "福利") ? "福利" : shortTag;
    }

    public void setBgRes(int bgRes) {
        this.mBgRes = bgRes;
    }

    public int getBgRes() {
        return this.mBgRes;
    }

    public String getTagName() {
        return this.mTag == null ? "" : this.mTag;
    }
}
