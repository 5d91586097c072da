/*
 * Extends the cache description with the local bundle path, its parent directory, and the table
 * from page URL to cached file entry that ICacheImpl fills and reads.
 */
package com.belnoro.android.feature.mine.setting.model.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CacheUpdateInfo extends CacheInfo implements Cloneable, Serializable {

    public String localPath;
    public String localDir;
    public HashMap<String,CacheUrlPath.Info> urlPathMap = new HashMap<String,CacheUrlPath.Info>();

    public CacheUpdateInfo() {
        super();
    }

    /**
     * With null data every inherited field stays null, while urlPathMap is still a new empty map,
     * because field initializers run before this body.
     */
    public CacheUpdateInfo(CacheInfo data) {
        if (data==null)return ;

        //CacheInfo信息
        super.setCacheVersion(data.getCacheVersion());
        super.setIntro(data.getIntro());
        super.setLink(data.getLink());
        super.setIsCacheUpdate(data.getIsCacheUpdate());
        super.setIsNeedUpdate(data.getIsNeedUpdate());
    }

    @Override
    public CacheUpdateInfo clone() {
        CacheUpdateInfo data = new CacheUpdateInfo();

        //CacheInfo信息
        data.setCacheVersion(this.getCacheVersion());
        data.setIntro(this.getIntro());
        data.setLink(this.getLink());
        data.setIsCacheUpdate(this.getIsCacheUpdate());
        data.setIsNeedUpdate(this.getIsNeedUpdate());

        //本地路径Url-file path对应表
        data.localPath=this.localPath;
        data.localDir=this.localDir;
        // The map is shared, not copied: entries that parseCacheUrlPath adds through the clone
        // also appear in this object's map.
        data.urlPathMap = this.urlPathMap;
        return data;
    }

    public void copy(CacheUpdateInfo infoCopy) {

        //CacheInfo信息
        this.setCacheVersion(infoCopy.getCacheVersion());
        this.setIntro(infoCopy.getIntro());
        this.setLink(infoCopy.getLink());

        //本地路径Url-file path对应表
        this.localPath=infoCopy.localPath;
        this.localDir=infoCopy.localDir;
        this.urlPathMap = infoCopy.urlPathMap;
    }
}
