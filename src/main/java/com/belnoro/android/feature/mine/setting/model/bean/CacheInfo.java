/*
 * Holds the description of a web cache bundle as strings, with yes/no flags encoded as "1".
 */
package com.belnoro.android.feature.mine.setting.model.bean;

import java.io.Serializable;

public class CacheInfo implements Cloneable, Serializable {
    private String cacheVersion;//缓存资源版本
    private String intro;//更新描述信息
    private String link;//下载地址
    private String isCacheUpdate;//是否有缓存
    private String isNeedUpdate;//是否需要更新


    /**
     * Every string getter turns null into an empty string, so copies made through the getters, as
     * CacheUpdateInfo does, hold "" rather than null.
     */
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
     * Only the exact string "1" counts as true: "0", "true", empty or null all give false;
     * isCacheUpdate below follows the same rule.
     */
    public boolean isNeedUpdate() {
        return isNeedUpdate != null && isNeedUpdate.equals("1");
    }

    public boolean isCacheUpdate() {
        return isCacheUpdate != null && isCacheUpdate.equals("1");
    }
}
