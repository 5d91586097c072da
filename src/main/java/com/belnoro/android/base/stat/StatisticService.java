/*
 * Retrofit interface declaring the statistics endpoints. pushStat sends its map as GET query
 * parameters, while the other calls post a map as the request body. Retrofit generates the
 * implementation, which StatisticServiceImpl creates from an AjRetrofit client.
 */
package com.belnoro.android.base.stat;

import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

@SuppressWarnings("unused")
public interface StatisticService {
    /** 上传自动化埋点数据 */
    @POST("/index.php?r=stat")
    Call<Object> pushStatNew(@Body Map<String, Object> map);

    /** 上传自动化埋点数据 */
    @GET("/stat.php")
    Call<Object> pushStat(@QueryMap Map<String, Object> map);

    /**
     * 上传闪退数据
     */
    @POST("v1/uploadCrash.php")
    Call<Result> upLoadCrash(@Body Map<String, String> map);

    /**
     * 上传电台信息
     */
    @POST("/index.php?r=stat/hotradio")
    Call<Result> uploadHotRadioInfo(@Body Map<String, Object> map);

    /**
     * Like upLoadCrash, this path has no leading slash, so Retrofit resolves it against the base
     * URL's path. The slash-prefixed paths resolve from the host root.
     */
    @POST("v29/upload_played_history.php")
    Call<Result> uploadPlayedHistory(@Body Map<String, Object> map);
}
