/*
 * Declares, as a Retrofit interface, the HTTP endpoints behind the radio station screens: station
 * lists, hot and recommended stations, program schedules, categories, cities, live event listings
 * and guessing lists. Each method only describes a request, and Retrofit builds the implementation
 * at runtime. RadioStationServiceImpl creates that implementation and enqueues the Call each
 * method returns. Every response is wrapped in Result, and its type argument fixes how the body is
 * parsed.
 */
package org.velbevik.radiostation.model.service;

import com.belnoro.android.base.bean.HotRadioCategoryItem;
import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.bean.RadioItem;
import com.belnoro.android.base.bean.RadioRecommendBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.radiostation.model.bean.BoCaiBeanV1;
import org.velbevik.radiostation.model.bean.RadioStatBean;
import org.velbevik.radiostation.newRadio.bean.FrequencyProgramBean;
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean;
import org.velbevik.search.model.bean.CateBigSearch;
import org.velbevik.search.model.bean.CategoryBean;
import org.velbevik.search.model.bean.ProgramClassify;
import org.velbevik.search.model.bean.ScategoryItem;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RadioStationService {

    /**
     * 获取话题里下面的直播电台
     */
    @FormUrlEncoded
    @POST("v2/get_pic_live_list.php")
    Call<Result<ArrayList<Topic>>> getPicLiveList(@FieldMap Map<String, Object> params);

    /**
     * 获取赛事列表
     */
    @GET("/index.php?r=program/live")
    Call<Result<ArrayList<CateBigSearch>>> getProgramLive(@Query("page") int page,
                                                          @Query("pageSize") int pageSize,
                                                          @Query("position") String position);

    /**
     * 获取大分类
     */
    @FormUrlEncoded
    @POST("get_classify_list.php")
    Call<Result<ArrayList<CateBigSearch>>> getClassifyList(@FieldMap Map<String, Object> params);

    /**
     * 获取分类列表
     */
    @GET("v17/getProgramClassify.php")
    Call<Result<ProgramClassify>> getProgramClassify();

    /**
     * 获取城市列表
     */
    @GET("index.php?r=area/area-list")
    Call<Result<HashMap<String, ArrayList<LocationBean>>>> getCityList();

    /**
     * 获取热播电台
     */
    @POST("index.php?r=hot-radio/radio-page")
    Call<Result<ArrayList<HotRadioCategoryItem>>> getHotRadioList(@Body Map<String, Object> params);

    /**
     * 获取推荐电台
     */
    @POST("index.php?r=program/radio-station-top-list")
    Call<Result<RadioRecommendBean>> getHotRadioRecommend(@Body Map<String, Object> params);

    /**
     * 获取历史可竞猜列表
     */
    @GET("v1/getHistoryBocaiList.php")
    Call<Result<ArrayList<BoCaiBeanV1>>> getHistoryBocaiList(@Query("page") int page,
                                                             @Query("pageSize") int pageSize);

    /**
     * 获取药娘专题列表
     */
    @GET("getDefaultCategory.php")
    Call<Result<CategoryBean>> getDefaultCategory();

    /**
     * 获取电台列表
     */
    @POST("/index.php?r=program/page-radio")
    Call<Result<ArrayList<RadioItem>>> getRadioList(@Body Map<String, Object> params);


    /**
     * 获取电台的节目列表
     */
    @GET("v28/get_radio_station.php")
    Call<Result<RadioStatBean>> getRadioStation(@Query("position") String position);

    /**
     * 获取赛事详情
     */
    @GET("index.php?r=program/radio-station-detail")
    Call<Result<RadioStatBean>> getRadioStationDetail(@Query("position") String position,
                                                      @Query("list_type") String list_type);

    /**
     * 药娘预约-获取预约节目分类
     */
    @GET("v1/get_program_cates.php")
    Call<Result<ArrayList<ScategoryItem>>> getProgramCate(@Query("position") String position);

    /**
     * 获取模块
     */
    @POST("/backapi/index.php?r=recommend%2Frecommend-content-block%2Fget-index-block")
    Call<Result<ArrayList<RecommendCategoryBean>>> getRecommendCategory();

    /**
     * 获取电台三天节目单
     */
    @POST("index.php?r=radio/programs")
    Call<Result<ArrayList<FrequencyProgramBean>>> getRadioProgram(@Body Map<String, Object> params);
    /**
     * 获取电台详情
     */
    @POST("index.php?r=radio/list")
    Call<Result<ArrayList<RadioBean>>> getRadioStationDetailNew(@Body Map<String, Object> params);

    //获取赛事竞猜列表
    @GET("v21/get_live_bocai.php")
    Call<Result<ArrayList<BoCaiBean>>> getBocaiList();

    /**
     * 获取热播电台
     */
    @GET("v3/getHotRadioList.php")
    Call<Result<ArrayList<HotRadioItem>>> getHotRadioListAll(@QueryMap Map<String, String> params);
}
