/*
 * Retrofit declaration for fetching the full radio station list. Position and client code are sent
 * as query parameters, added after the r=apk/radio-list already in the path.
 */
package org.velbevik.feature.rongyao.api

import com.belnoro.android.support.http.bean.Result

import org.velbevik.honor.main.radio.bean.RadioBean

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ListenRadioService {
    /**
     *  收听/全部广播
     */
    @GET("index.php?r=apk/radio-list")
    fun getRadioStationAll(
            @Query("position") position: String,
            @Query("client_code") clientCode: String
    ): Call<Result<List<RadioBean>>>
}
