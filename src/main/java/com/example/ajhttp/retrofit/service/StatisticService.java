/*
 * Statistics reports sent either as a GET query or as a form POST. The leading slash resolves each
 * path against the host root, not against the base URL's path.
 */
package com.example.ajhttp.retrofit.service;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface StatisticService {

    @GET("/stat.php")
    Call<Object> pushStat(@QueryMap Map<String, Object> map);

    @GET("/stat.php")
    Call<Object> pushStat1(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/stat.php")
    Call<Object> pushStatPost(@FieldMap Map<String, Object> map);
}
