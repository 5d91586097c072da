/*
 * Declares the user-related HTTP endpoints as a Retrofit interface, with each method's annotation
 * giving the HTTP verb, path and how its parameters are encoded. @FieldMap methods send a form
 * body and therefore carry @FormUrlEncoded, @QueryMap methods put their entries in the query
 * string, and @Body methods hand their map to the configured converter. Paths that start with "/"
 * resolve against the host root, while the others resolve relative to the base URL's path. login
 * and register return rx Observables; every other method returns a Call of the shared Result
 * wrapper.
 */
package com.belnoro.android.base.user;

import com.belnoro.android.base.bean.ForbiddenWordBean;
import com.belnoro.android.base.bean.ListenTimeRecord;
import com.belnoro.android.base.bean.OrganizationBean;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserBadgeType;
import com.belnoro.android.base.bean.UserInfo;
import com.belnoro.android.base.bean.UserMedalInfo;
import com.belnoro.android.base.bean.UserTag;
import com.belnoro.android.base.bean.UserTeenagerState;
import com.belnoro.android.base.bean.UserVipInfo;
import com.belnoro.android.base.bean.WmLoginUser;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Both Call and Observable return types are used, so the Retrofit instance must have an Rx call
 * adapter registered alongside the default one.
 */
public interface UserService {
    /**
     * The leading slash makes this path resolve from the host root, whereas the check endpoint
     * below, which has no slash, resolves under the base URL path.
     */
    @GET("/vipright/open_vip_try_permission.php")
    Call<Result<String>> openVipTryPermission();
    @GET("vipright/check_vip_permission.php")
    Call<Result<UserVipInfo>> checkVipPermission();
    @FormUrlEncoded
    @POST("v15/login.php")
    Observable<Result<User>> login(@FieldMap Map<String, Object> map);

    /**
     * The query names come from the annotations, not the Java parameter names, so the latitude
     * value is sent as "latitude" despite the parameter's spelling.
     */
    @GET("post_location.php")
    Call<Result<LocationBean>> postLocation(@Query("latitude") String latutide, @Query("longitude") String longitude);

    /**
     * Returns the raw Result type, so callers get no typed payload from this endpoint.
     */
    @FormUrlEncoded
    @POST("v17/log_audio_listen.php")
    Call<Result> logAudioListen(@FieldMap Map<String, Object> map);

    /**
     * Every map entry becomes a query parameter of this GET.
     */
    @GET("v12/log_audio_status.php")
    Call<Result> logAudioStatus(@QueryMap Map<String, Object> params);

    /**
     * The map may be empty, in which case the request carries no query string.
     */
    @GET("v21/get_user_detail.php")
    Call<Result<UserInfo>> getUserDetail(@QueryMap Map<String, Object> params);

    @GET("v1/get_user_clock_setting.php")
    Call<Result<ArrayList<Program>>> getUserClockSetting();

    @FormUrlEncoded
    @POST("v1/change_user_detail.php")
    Call<Result<String>> changeUserDetail(@FieldMap Map<String, Object> params);

    /**
     * Sent as a GET, so the device identifiers and stat value appear in the URL query.
     */
    @GET("v2/put_user_push_stat.php")
    Call<Result<String>> putUserPushStat(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters and returns an untyped Result.
     */
    @GET("v15/update_user_agreement.php")
    Call<Result> updateUserAgreement();

    @FormUrlEncoded
    @POST("v16/change_user_info.php")
    Call<Result> changeUserInfo(@FieldMap Map<String, Object> params);

    //解绑手机号
    @FormUrlEncoded
    @POST("user/unbind_user_mobile.php")
    Call<Result<String>>unBindMobile(@FieldMap Map<String ,Object > params);

    /*奖励*/
    //听力奖励状态
    @GET("/reward_status.php")
    Call<Result<ListenTimeRecord>> listenTimeRewardStatus();

    //获取短信验证码
    @FormUrlEncoded
    @POST("/send_verify_code.php")
    Call<Result<String>> sendVerifyCode(@FieldMap Map<String,Object> params);

    /**
     * Same form-encoded shape as sendVerifyCode, but it posts to a different root-level path.
     */
    @FormUrlEncoded
    @POST("/send_verify_code_new.php")
    Call<Result<String>> sendVerifyCodeNew(@FieldMap Map<String,Object> params);

    //修改绑定手机号
    @GET("user/changeUserMobile.php")
    Call<Result<String>> changeUserMobile(@QueryMap Map<String,Object> params);

    //获取违禁词列表
    @GET("get_forbidden_word_list.php")
    Call<Result<ArrayList<ForbiddenWordBean>>> getForbiddenWordList(@QueryMap Map<String,Object> params);

    /**
     * Both forbidden-word calls send their maps as query parameters and expect a String payload.
     */
    @GET("forbidden_word.php")
    Call<Result<String>> forbiddenWord(@QueryMap Map<String,Object> params);

    @GET("get_forbidden_word_permission.php")
    Call<Result<String>> getForbiddenWordPermission(@QueryMap Map<String,Object> params);
    //注册
    @FormUrlEncoded
    @POST("v17/register.php")
    Observable<Result<User>> register(@FieldMap Map<String, Object> map);
    //取得品牌id
    @GET("get_brand_id.php")
    Call<Result<String>> getBrandId(@QueryMap Map<String,Object> params);
    //获取用户勋章类型列表
    @POST("index.php?r=user/v1/badge/types")
    Call<Result<ArrayList<UserBadgeType>>> getBadgeTypes(@Body Map<String,Object> params);
    //获取用户勋章领取记录列表
    @POST("index.php?r=user/v1/badge/records")
    Call<Result<ArrayList<UserMedalInfo>>> getBadgeRecords(@Body Map<String,Object> params);
    //获取组织列表
    @GET("v17/get_org_list.php")
    Call<Result<ArrayList<OrganizationBean>>> getOrgList(@QueryMap Map<String,Object> params);
    //勋章佩戴生效
    @POST("index.php?r=user/badge/change-validity")
    Call<Result<String>> changeValidity(@Body Map<String,Object> params);
    //获取用户兴趣选择列表的年龄分组
    @GET("user/get_user_age_config.php")
    Call<Result<ArrayList<String>>> getUserAgeConfig(@QueryMap Map<String,Object> params);
    /**
     * Returns a list of UserTag, which the model hands unchanged to its callback.
     */
    @GET("user/get_user_category.php")
    Call<Result<ArrayList<UserTag>>> getUserCategory(@QueryMap Map<String,Object> params);
    @POST("user/update_user_category.php")
    Call<Result<String>> updateUserCategory(@Body Map<String,Object> params);
    /**
     * The route lives in the "r" query parameter embedded in the path; Retrofit keeps that query
     * and appends any further parameters after it.
     */
    @POST("/index.php?r=user/teenager/get-teenager")
    Call<Result<UserTeenagerState>> getTeenager(@Body Map<String,Object> params);
    /**
     * A POST with no body or parameters.
     */
    @POST("/v2/get_login_config.php")
    Call<Result<HashMap<String,String>>> getLoginConfig();
    @POST("/index.php?r=user/teenager/set-teenager")
    Call<Result<String>> setTeenager(@Body Map<String,Object> params);
    @POST("/index.php?r=user/teenager/set-pwd")
    Call<Result<String>> setTeenagerPwd(@Body Map<String,Object> params);
    /**
     * The verification result comes back only as a String payload inside Result.
     */
    @POST("/index.php?r=user/teenager/verify-pwd")
    Call<Result<String>> verifyTeenagerPwd(@Body Map<String,Object> params);
    /**
     * Declared with a String-valued map, so only string values can be sent in this body.
     */
    @POST("/index.php?r=weimob/bind-user")
    Call<Result<String>> weimobBindUser(@Body Map<String,String> params);
    /**
     * Posts to a root-level path that does not use the index.php route style.
     */
    @POST("/wechat/weimob/login")
    Call<Result<WmLoginUser>> weimobLogin(@Body Map<String,Object> params);
    /**
     * Mirrors weimobLogin's body type but expects only a String payload.
     */
    @POST("/wechat/weimob/logout")
    Call<Result<String>> weimobLogout(@Body Map<String,Object> params);

}
