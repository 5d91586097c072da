/*
 * Retrofit declarations for app and cache update checks. The two Observable methods need an RxJava
 * call adapter registered on the Retrofit instance.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.setting.bean.CacheInfo;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface UpdateService {

    String VERSION = "v";
    String USERAGENT = "User-Agent";

    @GET("check_app_update.php")
    Call<Result<UpdateInfo2>> checkAppUpdate();

    @GET("force_update.php")
    Observable<Result<UpdateInfo>> forceUpdate();

    /**
     * The version is sent under the query key held in VERSION, so "1.2.0" goes out as v=1.2.0.
     */
    @GET("cache_update.php")
    Observable<Result<CacheInfo>> cacheUpdate(@Query(VERSION) String appVersion);
}
