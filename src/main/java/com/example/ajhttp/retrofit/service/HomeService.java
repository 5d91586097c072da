/*
 * Declares home-page endpoints for recommendations, home data, program classification, feeds,
 * audio lists and audio categories. Most return a Call; rxGetHome sends the same getHome request
 * as an RxJava 1 Observable, which needs an RxJava call adapter on the Retrofit instance.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.home.bean.ClassificationItem;
import com.example.ajhttp.retrofit.module.home.bean.Feeds;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;
import com.example.ajhttp.retrofit.module.home.bean.RecommendProgram;
import com.example.ajhttp.retrofit.module.home.bean.Voices;
import com.example.ajhttp.retrofit.module.program.bean.ProgramBean;
import com.example.ajhttp.retrofit.module.program.bean.ProgramTag;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * {@link HomeService}
 * 首页项目网络请求接口
 */
public interface HomeService {
	@GET("get_home_recommend_program.php")Call<Result<ArrayList<RecommendProgram>>> getHomeRecommendProgram();
	/**
	 * The list is a raw ArrayList, so no element type is declared and callers must interpret each
	 * element themselves.
	 */
	@GET("v5/getHome.php")Call<Result<ArrayList>> getHome(@Query("login_status") int loginStatus);
	/**
	 * Latitude and longitude are strings formatted by the caller; a null one is left out of the
	 * query.
	 */
	@GET("get_program_classification.php")Call<Result<ProgramTag>> getProGram(@Query("latitude")String latitude,@Query("longitude")String longitude);
	@GET("v14/getMainProgram.php")Call<Result<ProgramBean>> getMainProgram(@Query("latitude") String latitude,@Query("longitude") String longitude);
	@GET("v16/ListFeed.php")Call<Result<Feeds>> listFeed(@QueryMap Map<String, Object> map);//v16 获取feed列表
	@GET("v14/getMainAudio.php")Call<Result<Voices>> getMainAudio(@QueryMap Map<String, Object> map);//获取声音列表
	@GET("v14/getRecommendDetail.php")Call<Result<ArrayList<RecommendItem>>> getRecommendDetail(@Query("srId") long srId,@Query("i") int i,@Query("c") int c);//获取推荐详情
	@GET("v14/getMainAudioCate.php")Call<Result<ArrayList<ClassificationItem>>>  getMainAudioCate(@QueryMap Map<String, Object> map);//知识节点分类目录
	/**
	 * Same path and parameter as getHome, so the two stay in step only if edited together.
	 */
	@GET("v5/getHome.php")
	Observable<Result<ArrayList>> rxGetHome(@Query("login_status") int loginStatus);
	

}
