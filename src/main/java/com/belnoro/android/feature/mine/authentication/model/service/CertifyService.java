/*
 * Retrofit description of the four certification endpoints. Each is a GET request relative to the
 * base URL of the Retrofit instance that creates it. The phone number is sent as query parameter m
 * and the code as vc. Each call yields a Result wrapping a String.
 */
package com.belnoro.android.feature.mine.authentication.model.service;

import com.belnoro.android.support.http.bean.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CertifyService {

    /**
     * 检查用户是否已实名认证
     */
    @GET("v16/check_user_certify.php")
    Call<Result<String>> checkUserCertify();

    /**
     * 验证码实名认证
     * @param mobile 手机号
     */
    @GET("v16/certify_verify_code.php")
    Call<Result<String>> certifyVerifyCode(@Query("m") String mobile);

    /**
     * 语音验证码实名认证
     * @param mobile 手机号
     */
    @GET("v16/certify_voice_code.php")
    Call<Result<String>> certifyVoiceCode(@Query("m") String mobile);

    /**
     * 验证码实名认证
     * @param mobile 手机号
     * @param verifyCode 验证码
     */
    @GET("v16/certify_user.php")
    Call<Result<String>> certifyUser(@Query("m") String mobile, @Query("vc") String verifyCode);
}
