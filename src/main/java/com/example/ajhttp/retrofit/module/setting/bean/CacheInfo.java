/*
 * Holds cache and update data as strings. Its getters turn null into an empty string, and two flag
 * checks read the raw fields directly.
 */
package com.example.ajhttp.retrofit.module.setting.bean;

import java.io.Serializable;

public class CacheInfo implements Cloneable, Serializable {
    private String cacheVersion;
    private String intro;
    private String link;
    private String isCacheUpdate;
    private String isNeedUpdate;

    public String getCacheVersion() {
        return cacheVersion == null ? "" : cacheVersion;
    }

    public void setCacheVersion(String cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIsCacheUpdate() {
        return isCacheUpdate == null ? "" : isCacheUpdate;
    }

    public void setIsCacheUpdate(String isCacheUpdate) {
        this.isCacheUpdate = isCacheUpdate;
    }

    public String getIsNeedUpdate() {
        return isNeedUpdate == null ? "" : isNeedUpdate;
    }

    public void setIsNeedUpdate(String isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    /**
     * True only when the raw field is exactly "1". Null, "0", "" and " 1" all give false.
     */
    public boolean isNeedUpdate() {
        return isNeedUpdate != null && isNeedUpdate.equals("1");
    }

    /**
     * Same rule as isNeedUpdate: only the exact string "1" counts. A null field reads as false
     * here and as "" from its getter.
     */
    public boolean isCacheUpdate() {
        return isCacheUpdate != null && isCacheUpdate.equals("1");
    }

}
