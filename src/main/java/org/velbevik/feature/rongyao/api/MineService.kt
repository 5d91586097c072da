/*
 * Retrofit declaration that posts a string map body to fetch the user's play history list. Its
 * relative path resolves against the base URL's path.
 */
package org.velbevik.feature.rongyao.api

import com.belnoro.android.support.http.bean.Result

import org.velbevik.feature.rongyao.main.mine.bean.PlayHistoryBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface MineService {

    @POST("index.php?r=apk/play-history")
    fun getPlayHistory(@Body params: Map<String, String>): Call<Result<List<PlayHistoryBean>>>
}
