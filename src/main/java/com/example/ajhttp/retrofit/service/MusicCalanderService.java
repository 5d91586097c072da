/*
 * Declares one endpoint that pages program p's announcement list by page and pageSize and wraps
 * announceListResponse in Result.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.services.communuty.model.anouncementlist.announceListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MusicCalanderService {
	@GET("v10/get_announcement_list.php")Call<Result<announceListResponse>> getProGram(@Query("p") long p, @Query("page") int page, @Query("pageSize") int pageSize);
}
