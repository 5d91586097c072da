/*
 * Retrofit interface for ranking lists and presenter follows. Each method only builds a Call,
 * which the caller must execute or enqueue.
 */
package org.velbevik.search.model.service;

import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import org.velbevik.search.model.bean.RankBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The two star-ranking paths begin with a slash, so Retrofit resolves them from the host root and
 * drops any path in the base URL; the other paths resolve relative to the base URL. Body maps are
 * serialized by the configured converter, and favoriteUser sends its arguments as query
 * parameters.
 */
public interface SearchRankService {

    //音乐排行
    @POST("index.php?r=rank/music")
    Call<Result<RankBean<RankBean.MusicRankBean>>> getMusicRank(@Body Map<String, Object> map);

    //节目排行
    @POST("index.php?r=rank/program")
    Call<Result<RankBean<RankBean.ProgramRankBean>>> getProgramRank(@Body Map<String, Object> map);
    //热播榜
    @POST("index.php?r=rank/hot-sound")
    Call<Result<RankBean.HotSoundRankBean>> getHotSoundRank();
    //明星主播排行
    @POST("/index.php?r=rank/star-presenter")
    Call<Result<RankBean<RankBean.PresenterRankBean>>> getHajimiPresenterRank(@Body Map<String, String> params);
    //明星用户排行
    @POST("/index.php?r=rank/star-user")
    Call<Result<RankBean<RankBean.UserRankBean>>> getHajimiUserRank(@Body Map<String, String> params);


    /**
     * 关注,取消关注主播
     * doUrl=v28/present_fav.php
     */
    @GET("v28/present_fav.php")
    Call<Result<String>> favoriteUser(@Query("userId") long userId, @Query("isFav") int isFav);

}
