/*
 * Retrofit endpoints for third-party authorization, each a POST answering with a Result wrapper;
 * all but authList send a channel map as the body.
 */
package com.belnoro.android.base.thirdauth

import com.belnoro.android.support.http.bean.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ThirdAuthService {

    @POST("index.php?r=user/third-auth/token")
    fun token(@Body params: Map<String, String>): Call<Result<ThirdAuthTokenModel>>

    @POST("index.php?r=user/third-auth/auth-fields")
    fun authFields(@Body params: Map<String, String>): Call<Result<ThirdAuthFieldsModel>>

    @POST("index.php?r=user/third-auth/auth")
    fun auth(@Body params: Map<String, String>): Call<Result<ThirdAuthTokenModel>>

    /**
     * The only endpoint with no request body.
     */
    @POST("index.php?r=user/third-auth/auth-list")
    fun authList(): Call<Result<ArrayList<PersonalAuthManageModel>>>

    @POST("index.php?r=user/third-auth/cancel-auth")
    fun cancelAuth(@Body params: Map<String, String>): Call<Result<Any>>
}
