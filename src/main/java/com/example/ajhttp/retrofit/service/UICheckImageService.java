/*
 * A single Retrofit GET whose whole query string is built from the caller's map, with the body
 * parsed as a Result holding a string.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface UICheckImageService {

    /**
     * UI CHECK专用获取图像的接口
     *
     * @param params 要添加的请求参数，参数是动态变化的
     */
    @GET("")
    Call<Result<String>> getImageByName(@QueryMap Map<String, Object> params);
}
