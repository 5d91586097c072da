/*
 * Declares program browsing endpoints: scenes, classification, default category, and two history
 * lists paged by page and pageSize.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.newprogram.bean.BocaiHistory;
import com.example.ajhttp.retrofit.module.newprogram.bean.ProgramClassify;
import com.example.ajhttp.retrofit.module.radiolive.bean.CategoryBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProgramService {

	@GET("getProgramScene.php")
	Call<Result<ArrayList<ScategoryItem>>> getProgramScene();

	@GET("getProgramClassify.php")
	Call<Result<ProgramClassify>> getProgramClassify();

	@GET("getHistoryBocaiList.php")
	Call<Result<BocaiHistory>> getHistoryBocaiList(@Query("page") int page, @Query("pageSize") int pageSize);

	@GET("getDefaultCategory.php")
	Call<Result<CategoryBean>> getDefaultCategory();

    @GET("get_live_show_history_list.php")
    Call<Result<ArrayList<ArrayList<LiveShowListBean>>>> getLiveShowHistoryList(@Query("page") int page, @Query("pageSize") int pageSize);

}
