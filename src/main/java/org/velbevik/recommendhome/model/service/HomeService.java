/*
 * Retrofit interface listing the GET endpoints used by the recommend home screen. Each method
 * returns a Call that wraps the server's Result envelope, and each QueryMap argument is sent as
 * query parameters.
 */
package org.velbevik.recommendhome.model.service;

import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import org.velbevik.recommendhome.model.bean.ActivityEnterBean;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.Feeds;
import org.velbevik.recommendhome.model.bean.HotRadioBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HomeService {

    /**
     * Equals the name of getFloatingAd. RecommendModel passes it to the inherited call helper
     * instead of going through HomeServiceImpl.
     */
    String GET_FLOATING_AD = "getFloatingAd";

    /**
     * 获取首页数据接口
     *
     */
    @GET("v3/getHomePage.php")
    Call<Result<Feeds>> getHomePage(@QueryMap Map<String, Object> map);

    /**
     * 获取tab内容
     *
     */
    @GET("getTabContentList.php")
    Call<Result<Feeds>> getTabContentList(@QueryMap Map<String, Object> map);

    @GET("v28/ListMyFav.php")
    Call<Result<FeedItem>> listMyFav(@QueryMap Map<String, Object> map);

    @GET("v28/getUserFollow.php")
    Call<Result<FeedItem>> getUserFollow(@QueryMap Map<String, Object> para);

    /**
     * 获取首页热门电台
     *
     */
    @GET("v3/getHomeHotRadio.php")
    Call<Result<HotRadioBean>> getHomeHotRadio(@QueryMap Map<String, Object> map);

    /**
     * The id is sent as the single id query parameter.
     */
    @GET("un_favorite.php")
    Call<Result<String>> unFavTopic(@Query("id") long id);

    @GET("get_floating_ad.php")
    Call<Result<ActivityEnterBean>> getFloatingAd();
}
