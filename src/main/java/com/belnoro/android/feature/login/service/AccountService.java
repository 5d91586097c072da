/*
 * Retrofit interface declaring the account endpoints, each returning a Call of Result, some typed
 * and some raw. POST methods are form-encoded and send the whole map as form fields, while GET
 * methods take query parameters. The string constants hold method names that AccountModel passes
 * to its inherited call for the endpoints it does not wrap through AccountServiceImpl.
 */
package com.belnoro.android.feature.login.service;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserMerge;
import com.belnoro.android.feature.login.bean.UserTags;
import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AccountService {
    /**
     * Each value equals the name of a method below.
     */
    String GET_PERSONAL_TAG = "getPersonalTag";
    String VERIFY_USER_MOBILE = "verifyUserMobile";
    String VOICE_VERIFY_CODE = "voiceVerifyCode";
    String USER_VERIFY_CODE = "userVerifyCode";
    String SEND_VERIFY_CODE = "sendVerifyCode";
    String CHANGE_PASSWORD = "changePassword";
    String RESET_PASSWORD = "resetPassword";

    /**
     * 获取用户的兴趣标签
     */
    @GET("v1/get_personal_tag.php")
    Call<Result<UserTags>> getPersonalTag();

    /**
     * 验证用户手机号
     */
    @FormUrlEncoded
    @POST("verify_user_mobile.php")
    Call<Result> verifyUserMobile(@FieldMap Map<String, Object> params);

    /**
     * 语音验证码
     */
    @FormUrlEncoded
    @POST("voice_verify_code.php")
    Call<Result> voiceVerifyCode(@FieldMap Map<String, Object> params);

    /**
     * 验证用户验证码
     */
    @FormUrlEncoded
    @POST("user_verify_code.php")
    Call<Result> userVerifyCode(@FieldMap Map<String, Object> params);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("send_verify_code.php")
    Call<Result> sendVerifyCode(@FieldMap Map<String, Object> params);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("v1/change_password.php")
    Call<Result> changePassword(@FieldMap Map<String, Object> params);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("v1/reset_password.php")
    Call<Result> resetPassword(@FieldMap Map<String, Object> params);

    /**
     * 检测手机号是否被注册
     */
    @FormUrlEncoded
    @POST("v17/check_user_mobile.php")
    Call<Result<String>> checkUserMobile(@FieldMap Map<String, Object> params);

    /**
     * 获取用户是否需要补充资料的标记
     */
    @GET("v17/get_user_change_detail.php")
    Call<Result<User>> getUserChangeDetail();

    /**
     * 第三方登录后点击注册时，调用
     */
    @FormUrlEncoded
    @POST("v17/fill_user_detail.php")
    Call<Result> fillUserDetail(@FieldMap Map<String, Object> params);

    /**
     * 合并手机号用户
     */
    @FormUrlEncoded
    @POST("v18/merge_user_mobile_union.php")
    Call<Result<String>> mergePhoneUser(@FieldMap Map<String, Object> params);

    /**
     * 检测第三方是否已经登录过
     */
    @FormUrlEncoded
    @POST("v17/check_user_union.php")
    Call<Result<UserMerge>> checkUserUnion(@FieldMap Map<String, Object> params);

    /**
     * 用户绑定第三方
     */
    @FormUrlEncoded
    @POST("v17/bind_user_union.php")
    Call<Result> bindUserUnion(@FieldMap Map<String, Object> params);

    /**
     * 用户解除绑定第三方
     */
    @GET("v17/unbind_user_union.php")
    Call<Result> unbindUserUnion(@Query("c") String ucode);

    /**
     * 合并用户的第三方账号
     */
    @FormUrlEncoded
    @POST("v17/merge_user_union.php")
    Call<Result<String>> mergeUserUnion(@FieldMap Map<String, Object> params);

    /**
     * 用于更改用户信息
     */
    @FormUrlEncoded
    @POST("v1/change_user_detail.php")
    Call<Result<String>> changeUserDetail(@FieldMap Map<String, Object> params);


    /**
     * Sends uuid as a query parameter; the path is relative, unlike getMessageStatus below, whose
     * leading slash makes Retrofit resolve it from the host root instead of the base URL path.
     */
    @GET("v17/check_union_status.php")
    Call<Result<String>> checkUnionStatus(@Query("uuid") String ucode);


    /**
     * 获取消息提醒开关状态
     */
    @GET("/msg_get_status.php")
    Call<Result<String>> getMessageStatus();
}
