/*
 * Extends the server cache record with where the cache sits on the device and a map of per-entry
 * URL info. Values move between instances through the inherited getters and setters plus direct
 * field assignment.
 */
package org.velbevik.module.setting.model.bean;

import com.example.ajhttp.retrofit.module.setting.bean.CacheInfo;

import java.io.Serializable;
import java.util.HashMap;

public class CacheUpdateInfo extends CacheInfo implements Cloneable, Serializable {
    public String localPath;
    public String localDir;
    public HashMap<String, CacheUrlPath.Info> urlPathMap = new HashMap<>();

    public CacheUpdateInfo() {

    }

    /**
     * A null source leaves every field at its default. Otherwise only the five inherited cache
     * fields are taken, and the local path, directory and map stay unset or empty.
     */
    public CacheUpdateInfo(CacheInfo cache) {
        if (cache != null) {
            setCacheVersion(cache.getCacheVersion());
            setIntro(cache.getIntro());
            setLink(cache.getLink());
            setIsCacheUpdate(cache.getIsCacheUpdate());
            setIsNeedUpdate(cache.getIsNeedUpdate());
        }
    }

    @Override
    public CacheUpdateInfo clone() {
        CacheUpdateInfo other = new CacheUpdateInfo();
        other.setCacheVersion(getCacheVersion());
        other.setIntro(getIntro());
        other.setLink(getLink());
        other.setIsCacheUpdate(getIsCacheUpdate());
        other.setIsNeedUpdate(getIsNeedUpdate());

        other.localPath = localPath;
        other.localDir = localDir;
        // The clone shares this map instance, so changes to its entries show in both objects.
        other.urlPathMap = urlPathMap;
        return other;
    }

    /**
     * 拷贝
     */
    public void copy(CacheUpdateInfo copy) {
        // Unlike clone, this leaves the two update flags as they were.
        setCacheVersion(copy.getCacheVersion());
        setIntro(copy.getIntro());
        setLink(copy.getLink());
        localPath = copy.localPath;
        localDir = copy.localDir;
        urlPathMap = copy.urlPathMap;
    }
}
