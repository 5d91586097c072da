/*
 * Declares two Retrofit POST endpoints that read and update a view-page entry. Each sends a string
 * map as the body and returns a string map inside Result.
 */
package org.velbevik.main.model;

import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RouterService {

    @POST("app/view-page/get")
    Call<Result<Map<String, String>>>getViewPage(@Body Map<String, String> params);

    @POST("app/view-page/update")
    Call<Result<Map<String, String>>>updateViewPage(@Body Map<String, String> map);
}
