/*
 * Declares the two Retrofit form-POST endpoints for favorites: a callback-style Call and a paged
 * Topic-list Observable.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.service;

import com.belnoro.android.feature.mine.newMine.ui.model.bean.Topic;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CollectService {

	@FormUrlEncoded
	@POST("favorite.php")
	Call<Result> favoriteTopic(@FieldMap Map<String, Object> params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, while favorite.php
     * resolves against the base URL path.
     */
    @FormUrlEncoded
    @POST("/index.php?r=my/favorite-list")
    Observable<Result<ArrayList<Topic>>> queryFavoriteTopics(@FieldMap Map<String, Object> params);
}
