/*
 * Declares the Retrofit endpoints for user account features: login, registration, profile and
 * mobile changes, verification codes, listening logs, location, alarms, tags, organisations,
 * agreement, forbidden words and brand id. Retrofit turns each annotated method into an HTTP
 * request. FieldMap entries become form-encoded POST fields, and Query or QueryMap values are
 * appended to the GET query string. login and register return RxJava Observables, while every
 * other method returns a Call that must be enqueued or executed.
 */
package com.belnoro.android.base.manager;

import com.belnoro.android.base.bean.ForbiddenWordBean;
import com.belnoro.android.base.bean.ListenTimeRecord;
import com.belnoro.android.base.bean.OrganizationBean;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserInfo;
import com.belnoro.android.base.bean.UserTag;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Under Retrofit's URL rules, paths with a leading slash, such as reward_status.php and both
 * verify-code endpoints, resolve from the host root, while the others resolve relative to the base
 * URL's path. Moving the base URL under a sub-path therefore affects the two groups differently.
 */
public interface UserService {

    /**
     * Absolute form of the path that login posts to, so changing one without the other makes them
     * point at different endpoints.
     */
    String LOGIN_URL = "http://api.radio.example/v15/login.php";
    /**
     * Absolute form of register's relative path, matched in the same way.
     */
    String REGISTER_URL = "http://api.radio.example/v17/register.php";

    /** 登录 **/
    @FormUrlEncoded
    @POST("v15/login.php")
    Observable<Result<User>> login(@FieldMap Map<String, Object> map);

    /** 注册 **/
    @FormUrlEncoded
    @POST("v17/register.php")
    Observable<Result<User>> register(@FieldMap Map<String, Object> map);


    /** 更新用户信息 **/
    @FormUrlEncoded
    @POST("v16/change_user_info.php")
    Call<Result> changeUserInfo(@FieldMap Map<String, Object> map);

    /** 绑定手机号码 **/
    @GET("user/changeUserMobile.php")
    Call<Result<String>> changeUserMobile(@QueryMap Map<String, Object> map);

    /** 获取用户收听累计时长 **/
    @GET("/reward_status.php")
    Call<Result<ListenTimeRecord>> listenTimeRewardStatus();


    /** 获取验证码 **/
    @FormUrlEncoded
    @POST("/send_verify_code.php")
    Call<Result<String>> sendVerifyCode(@FieldMap Map<String, Object> params);

    /** 获取验证码new **/
    @FormUrlEncoded
    @POST("/send_verify_code_new.php")
    Call<Result<String>> sendVerifyCodeNew(@FieldMap Map<String, Object> params);

    /** 解除绑定手机 **/
    @FormUrlEncoded
    @POST("user/unbind_user_mobile.php")
    Call<Result<String>> unBindMobile(@FieldMap Map<String, Object> params);


    /**
     * The map entries become the POST body fields, and the raw Result means no payload type is
     * parsed from the reply.
     */
    @FormUrlEncoded
    @POST("v17/log_audio_listen.php")
    Call<Result> logAudioListen(@FieldMap Map<String, Object> map);

    /** 获取定位 **/
    @GET("post_location.php")
    Call<Result<LocationBean>> postLocation(@Query("latitude") String latitude, @Query("longitude") String longitude);

    /** 用户收听状态 **/
    @GET("v12/log_audio_status.php")
    Call<Result> logAudioStatus(@QueryMap Map<String, Object> map);

    //获取用户闹钟配置
    @GET("v1/get_user_clock_setting.php")
    Call<Result<ArrayList<Program>>> getUserClockSetting();

    //获取用户详细信息
    @GET("v21/get_user_detail.php")
    Call<Result<UserInfo>> getUserDetail(@QueryMap Map<String, Object> params);

    //获取用户标签
    @GET("v2/get_user_tags.php")
    Call<Result<ArrayList<UserTag>>> getUserTags(@QueryMap Map<String, Object> params);

    //根据引入参数获取组织机构名称
    @GET("v17/get_org_list.php")
    Call<Result<ArrayList<OrganizationBean>>> getOrgList(@QueryMap Map<String, Object> params);

    //检查用户是否有协议更新
    @GET("v15/update_user_agreement.php")
    Call<Result> updateUserAgreement();

    /** 违禁词 **/
    @GET("forbidden_word.php")
    Call<Result<String>> forbiddenWord(@QueryMap Map<String, Object> map);

    /** 获取违禁词列表 **/
    @GET("get_forbidden_word_list.php")
    Call<Result<ArrayList<ForbiddenWordBean>>> getForbiddenWordList(@QueryMap Map<String, Object> map);

    /** 获取临时违禁权限 **/
    @GET("get_forbidden_word_permission.php")
    Call<Result<String>> getForbiddenWordPermission(@QueryMap Map<String, Object> map);


    /**
     * The map entries are sent as query parameters, and the brand id comes back as the String
     * payload of Result.
     */
    @GET("get_brand_id.php")
    Call<Result<String>> getBrandId(@QueryMap Map<String, Object> params);
}
