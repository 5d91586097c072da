/*
 * Describes an available app update: version, notes, download link, dialog title, and string flags
 * for whether an update exists and whether it is forced.
 */
package com.belnoro.android.feature.mine.setting.model.bean;

import android.text.TextUtils;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * 版本更新
 */
public class UpdateInfo implements Serializable {
    private String version;
    private String intro;
    private String link;

    private String title;

    private String isForce;//是否强制更新
    private String isUpdate;//是否有版本更新

    /**
     * A flag counts as true only when it reads "1", compared case-insensitively after
     * StringUtils.getStringData; isForce and isUpdate have no setters in this class.
     */
    public boolean isForce() {
        return StringUtils.getStringData(isForce).equalsIgnoreCase("1");
    }

    public boolean isUpdate() {
        return StringUtils.getStringData(isUpdate).equalsIgnoreCase("1");
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public String getTitle() {
        // An empty title falls back to a fixed new-version prefix plus the version, e.g. a null
        // title with version 3.2.0 gives that prefix followed by 3.2.0; with no version either,
        // the title is empty.
        if (TextUtils.isEmpty(title))
        {
            if (version==null)return "";
            return "发现新版本 "+version;
        }
        else {
            return title;
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
