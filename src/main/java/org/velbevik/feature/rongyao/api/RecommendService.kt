/*
 * Retrofit declarations for recommendations: the hot radio list and the home page content. Both
 * post a string map as the request body and return unexecuted Calls wrapping Result.
 */
package org.velbevik.feature.rongyao.api

import com.belnoro.android.support.http.bean.Result

import org.velbevik.feature.rongyao.main.recommend.bean.HotRadioBean
import org.velbevik.feature.rongyao.main.recommend.bean.RecommendPageBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RecommendService {

  @POST("index.php?r=apk/hot-radio-list")
  fun getHotRadioList(@Body params: Map<String, String>): Call<Result<List<HotRadioBean>>>

  @POST("index.php?r=apk/home-page")
  fun getHomePage(@Body params: Map<String, String>): Call<Result<RecommendPageBean>>
}
