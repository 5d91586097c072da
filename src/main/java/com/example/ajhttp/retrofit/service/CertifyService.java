/*
 * Declares certification endpoints that pass the value m as a query string: two code requests, a
 * certify call that adds vc, and a status check with no parameters.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CertifyService {

	@GET("v16/certify_verify_code.php")
	Call<Result<String>> certifyVerifyCode(@Query("m") String m);

	@GET("v16/certify_voice_code.php")
	Call<Result<String>> certifyVoiceCode(@Query("m") String m);

	@GET("v16/certify_user.php")
	Call<Result<String>> certifyUser(@Query("m") String m, @Query("vc") String vc);

	@GET("v16/check_user_certify.php")
	Call<Result<String>> checkUserCertify();

}
