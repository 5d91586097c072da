/*
 * Declares live-room gift endpoints: gift details per listing, setting a package, a winners
 * listing and grabbing a package by id. Every path starts with "/", so Retrofit resolves it from
 * the host root and drops any path in the base URL.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.giftliveroom.bean.GiftDetail;
import com.example.ajhttp.retrofit.module.giftliveroom.bean.GiftGrab;
import com.example.ajhttp.retrofit.module.liveroom.bean.GiftTotal;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveRoomGiftService {
	@GET("/v11/get_gifts_byListingId.php")Call<Result<GiftDetail>> getGiftDetailList(@Query("phId") long phId ,@Query("listingId") long listingId);
	@GET("/v11/set_package.php")Call<Result<String>> setPackge(@Query("v") String v);
	@GET("/v11/get_gifts_listing.php")Call<Result<GiftTotal>> getWinnerList(@Query("phId") long phId);
	@GET("/v11/grab_gift_byPackageId.php")Call<Result<GiftGrab>> getGiftgrab(@Query("packageId") String packageId);
}
