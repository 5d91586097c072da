/*
 * Retrofit interface for the user home GET endpoint; callers pass every query parameter through
 * one string map and get back a deferred call.
 */
package com.belnoro.android.feature.mine.index.model.service

import com.belnoro.android.feature.mine.index.model.bean.UserHome
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface MineService {


    @GET("v29/get_user_home.php")
    fun getUserHome(@QueryMap query: MutableMap<String, String>): Call<Result<UserHome>>
}
