/*
 * Declares radio endpoints: a live-show list paged by page and pageSize, and the radio live list
 * filtered by login status and an ids string the caller formats.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.RadioLiveBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RadioService {

	@GET("v11/get_more_liveshow_list.php")
	Call<Result<LiveShowBean>> getLiveShowList(@Query("page") int page, @Query("pageSize") int pageSize);

	@GET("v11/get_live_list.php")
	Call<Result<RadioLiveBean>> getRadioLiveList(@Query("login_status") int loginStatus, @Query("ids") String ids);

}
