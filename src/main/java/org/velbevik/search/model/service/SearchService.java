/*
 * Retrofit interface for the search screens: the home page, suggestions, the group structure,
 * results for each category, audio search and program categories. Every response is wrapped in
 * Result. Each method only builds a Call; SearchServiceImpl enqueues these calls and passes the
 * outcome to a callback.
 */
package org.velbevik.search.model.service;

import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.Map;

import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.bean.CateBigSearch;
import org.velbevik.search.model.bean.ScategoryItem;
import org.velbevik.search.model.bean.SearchAudio;
import org.velbevik.search.model.bean.SearchGroup;
import org.velbevik.search.model.bean.SearchHome;
import org.velbevik.search.model.bean.Suggestion;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SearchService {

    /**
     * 获取搜索首页
     * doUrl=v1/get_search_home.php
     * <p>
     */
    @GET("v1/get_search_home.php")
    Call<Result<SearchHome>> getSearchHome();


    /**
     * 搜索联想
     * doUrl=v33/get_suggest_list.php
     */
    @GET("v33/get_suggest_list.php")
    Call<Result<Suggestion>> getSuggestion(@Query("query") String query);


    //搜索结构
    @POST("main_search/struct.php")
    Call<Result<ArrayList<SearchGroup>>> struct();

    //综合
    @POST("index.php?r=search/index")
    Call<Result<SearchResult>> searchNewResult(@Body Map<String, Object> map);

    //社区
    @POST("main_search/topic.php")
    Call<Result<SearchResult>> searchTopic(@Body Map<String, Object> map);

    //视频
    @POST("main_search/video.php")
    Call<Result<SearchResult>> searchVideo(@Body Map<String, Object> map);

    //电选
    @POST("main_search/hot_radio.php")
    Call<Result<SearchResult>> searchKeyStation(@Body Map<String, Object> map);

    //活动
    @POST("main_search/active.php")
    Call<Result<SearchResult>> searchActivity(@Body Map<String, Object> map);

    //电台
    @POST("main_search/brand.php")
    Call<Result<SearchResult>> searchRadio(@Body Map<String, Object> map);

    //视频合辑
    @POST("main_search/video_album.php")
    Call<Result<SearchResult>> searchVideoAlbum(@Body Map<String, Object> map);

    //热门专题
    @POST("main_search/general_template.php")
    Call<Result<SearchResult>> searchSpecial(@Body Map<String, Object> map);

    //电台合辑
    @POST("main_search/audio_album.php")
    Call<Result<SearchResult>> searchAlbum(@Body Map<String, Object> map);

    //音频节目
    @POST("main_search/audio.php")
    Call<Result<SearchResult>> searchAudio(@Body Map<String, Object> map);

    /**
     * doUrl=v14/searchAudio.php
     * 音频搜索
     */
    @GET("v14/searchAudio.php")
    Call<Result<SearchAudio>> searchAudio2(@QueryMap Map<String, Object> paraMap2);


    /**
     * doUrl=v14/getCateTag.php
     * 获取分类标签
     */
    @GET("v14/getCateTag.php")
    Call<Result<ArrayList<AudioCategory>>> getCateTag();

    /**
     * doUrl=v1/get_program_cates.php
     */
    @GET("v1/get_program_cates.php")
    Call<Result<ArrayList<ScategoryItem>>> getProgramCategory(@Query("position") String cateId);

    /**
     * doUrl=v1/searchProgram.php
     */
    @GET("v1/searchProgram.php")
    Call<Result<ArrayList<CateBigSearch>>> searchProgram(@QueryMap Map<String, Object> map);
}
