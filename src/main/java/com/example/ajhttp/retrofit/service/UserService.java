/*
 * Retrofit declarations for account requests: login and register as RxJava Observables, reads of
 * clock settings, organizations, tags, profile details and quick replies, and a form-encoded
 * profile update. Callers build the query and field maps, and Retrofit rejects a null value in any
 * of them when the request is built.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.OrganizationBean;
import com.example.ajhttp.retrofit.module.user.bean.QuickReply;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.retrofit.module.user.bean.UserInfo;
import com.example.ajhttp.retrofit.module.user.bean.UserTag;
import com.example.ajhttp.retrofit.module.user.bean.UserTags;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface UserService {

    /**
     * These are the absolute forms of the login and register paths below, so changing an endpoint
     * means changing both the constant and the annotation.
     */
    public static final String LOGIN_URL = "http://api.example/v15/login.php";
    public static final String REGISTER_URL = "http://api.example/v16/register.php";


    @GET("v1/get_user_clock_setting.php")
    Call<Result<ArrayList<Program>>> getUserClockSetting();

    @FormUrlEncoded
    @POST("v15/login.php")
    Observable<Result<User>> login(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v16/register.php")
    Observable<Result<User>> register(@FieldMap Map<String, Object> params);

    @GET("v15/update_user_agreement.php")
    Call<Result> updateUserAgreement();

    @GET("v17/get_org_list.php")
    Call<Result<ArrayList<OrganizationBean>>> getOrgList(@QueryMap Map<String, Object> params);

    @GET("v2/get_user_tags.php")
    Call<Result<ArrayList<UserTag>>> getUserTags(@QueryMap  Map<String, Object> params);

    @GET("v2/get_user_detail.php")
    Call<Result<UserInfo>> getUserDetail(@QueryMap  Map<String, Object> params);

    @GET("v1/get_personal_tag.php")
    Call<Result<UserTags>> getPersonalTag();

    @FormUrlEncoded
    @POST("v16/change_user_info.php")
    Call<Result> changeUserInfo(@FieldMap Map<String, Object> map);

    @GET("v8/get_quick_reply.php")
    Call<Result<ArrayList<QuickReply>>> getQuickReply();
}
