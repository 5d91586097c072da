/*
 * Declares the Retrofit endpoints for update checks. The cache-list check sends the given version
 * as the query parameter named by VERSION and returns an RxJava Observable. The two app-update
 * checks call differently versioned paths and return plain Calls.
 */
package com.belnoro.android.feature.mine.setting.model.service;

import com.belnoro.android.feature.mine.setting.model.bean.CacheInfo;
import com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo;
import com.belnoro.android.support.http.bean.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @desc 应用更新
 */
public interface UpdateService {

    String VERSION = "v";
    String USERAGENT = "User-Agent";

    /**
     * 缓存列表更新
     */
    @GET("cache_update.php")
    Observable<Result<CacheInfo>> cacheUpdate(@Query(VERSION) String version);

    /**
     * App更新
     */
    @GET("v33/check_app_update.php")
    Call<Result<UpdateInfo>> update();

    /**
     * App更新
     */
    @GET("v1/check_app_update.php")
    Call<Result<UpdateInfo>> checkAppUpdate();

}
