/*
 * Contract for a local H5 page cache: set it up from a context, swap in new state, parse its URL
 * map, and map web URLs to local file paths.
 */
package org.velbevik.module.setting.model;

import android.content.Context;

import org.velbevik.module.setting.model.bean.CacheUpdateInfo;

public interface ICache {
    void initH5Cache(Context context);

    void updateH5Cache(CacheUpdateInfo cacheUpdateInfo);

    boolean parseCacheUrlPath(CacheUpdateInfo cacheUpdateInfo);

    String getH5LocalPath(String url);

    String getH5CachePath();
}
