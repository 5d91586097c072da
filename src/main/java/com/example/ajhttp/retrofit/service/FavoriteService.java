/*
 * Declares favorite-program endpoints: pinning a program p with an int top flag, and querying
 * favorites by login status plus two id strings the caller formats itself.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.favorite.bean.FavoriteList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FavoriteService {

	@GET("set_favorite_program_top.php")
	Call<Result<String>> setFavoriteProgramTop(@Query("p") long p, @Query("top") int top);

	@GET("v12/query_favorite_programs.php")
	Call<Result<FavoriteList>> queryFavoritePrograms(@Query("login_status") int loginStatus, @Query("fav_ids_top") String fav_ids_top, @Query("fav_ids") String fav_ids);

}
