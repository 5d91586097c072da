/*
 * Retrofit interface for the account endpoints: password reset and change, verification codes,
 * personal tags, and user-detail and union checks, binds and merges. Each method returns an
 * unstarted Call wrapping a Result, typed where a payload is parsed. POST methods are
 * form-encoded, so every map entry is sent as a form field. GET methods take at most one query
 * parameter. The string constants are plain names that match several method names.
 */
package org.velbevik.user.model.service;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import org.velbevik.user.model.bean.UserMerge;
import org.velbevik.user.model.bean.UserTags;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AccountService {

    /**
     * These constants equal the names of matching methods below, but nothing links them, so
     * renaming one leaves the other unchanged.
     */
    String RESET_PASSWORD = "resetPassword";
    String SEND_VERIFY_CODE = "sendVerifyCode";
    String VOICE_VERIFY_CODE = "voiceVerifyCode";
    String USER_VERIFY_CODE = "userVerifyCode";
    String VERIFY_USER_MOBILE = "verifyUserMobile";
    String GET_PERSONAL_TAG = "getPersonalTag";

    String CHANGE_PASSWORD = "changePassword";
    @FormUrlEncoded
    @POST("v1/reset_password.php")
    Call<Result> resetPassword(@FieldMap Map<String, Object> parameters);

    @FormUrlEncoded
    @POST("send_verify_code.php")
    Call<Result> sendVerifyCode(@FieldMap Map<String, Object> parameters);

    @FormUrlEncoded
    @POST("voice_verify_code.php")
    Call<Result> voiceVerifyCode(@FieldMap Map<String, Object> parameters);

    @FormUrlEncoded
    @POST("user_verify_code.php")
    Call<Result> userVerifyCode(@FieldMap Map<String, Object> parameters);

    @FormUrlEncoded
    @POST("verify_user_mobile.php")
    Call<Result> verifyUserMobile(@FieldMap Map<String, Object> parameters);


    @GET("v1/get_personal_tag.php")
    Call<Result<UserTags>> getPersonalTag();

    @FormUrlEncoded
    @POST("v1/change_password.php")
    Call<Result> changePassword(@FieldMap Map<String, Object> parameters);

    @GET("v17/get_user_change_detail.php")
    Call<Result<User>> getUserChangeDetail();


    @FormUrlEncoded
    @POST("v17/check_user_mobile.php")
    Call<Result<String>> checkUserMobile(@FieldMap Map<String, Object> parameters);

    @FormUrlEncoded
    @POST("v17/fill_user_detail.php")
    Call<Result> fillUserDetail(@FieldMap Map<String, Object> parameters);

    @FormUrlEncoded
    @POST("v17/check_user_union.php")
    Call<Result<UserMerge>> checkUserUnion(@FieldMap Map<String, Object> parameters);

    @FormUrlEncoded
    @POST("v17/bind_user_union.php")
    Call<Result> bindUserUnion(@FieldMap Map<String, Object> parameters);

    /**
     * The value is sent as the query parameter named c and appended to the URL, not placed in a
     * form body.
     */
    @GET("v17/unbind_user_union.php")
    Call<Result> unbindUserUnion(@Query("c") String c);

    @FormUrlEncoded
    @POST("v17/merge_user_union.php")
    Call<Result<String>> mergeUserUnion(@FieldMap Map<String, Object> parameters);

    @GET("v17/check_union_status.php")
    Call<Result<String>> checkUnionStatus(@Query("uuid") String uuid);

    @FormUrlEncoded
    @POST("v1/change_user_detail.php")
    Call<Result<String>> changeUserDetail(@FieldMap Map<String, Object> parameters);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL, unlike the other paths here.
     */
    @GET("/msg_get_status.php")
    Call<Result<String>> getMessageStatus();

}
