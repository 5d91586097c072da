/*
 * Contract for a local cache of web pages: once initialised with a Context, it turns page URLs
 * into local file addresses and hands out the cache root, using cache info that callers can
 * replace.
 */
package com.belnoro.android.feature.mine.setting.model;

import android.content.Context;

import com.belnoro.android.feature.mine.setting.model.bean.CacheUpdateInfo;

public interface ICache {

    /**
     * 初始化H5缓存
     */
    void initH5Cache(Context context);
    /**
     * 获取url对应的本地地址
     */
    String getH5LocalPath(String url);

    /**
     * 更新缓存信息
     */
    void updateH5Cache(CacheUpdateInfo mH5CacheInfo);

    /**
     * 解析缓存文件中的url路径
     *
     * @return 解析结果
     */
    boolean parseCacheUrlPath(CacheUpdateInfo infoCopy);

    /**
     * 获取当前缓存路径
     * @return 路径
     */
    String getH5CachePath();

}
