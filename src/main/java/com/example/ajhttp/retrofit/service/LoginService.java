/*
 * Declares Retrofit login and register calls that each POST a form-encoded field map and emit a
 * Result wrapping a User through an RxJava Observable.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.login.bean.User;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {

    /**
     * Absolute forms of the same paths the annotations below use relative to the Retrofit base
     * URL.
     */
    String LOGIN_URL = "http://api.radio.example/v11/login.php";
    String REGISTER_URL = "http://api.radio.example/v7/register.php";

    // 登录
    @FormUrlEncoded
    @POST("v11/login.php")
    Observable<Result<User>> login(@FieldMap Map<String, Object> params);

    // 注册
    @FormUrlEncoded
    @POST("v7/register.php")
    Observable<Result<User>> register(@FieldMap Map<String, Object> params);



}
