/*
 * Retrofit interface for the gift endpoints: listing detail by room and listing id, grabbing a
 * package, a room's gift listings, and setting a package. Each method only builds a Call; nothing
 * is sent until the caller enqueues or executes it.
 */
package org.velbevik.liveroom.model.service;

import com.belnoro.android.support.http.bean.Result;

import org.velbevik.liveroom.model.bean.GiftDetail;
import org.velbevik.liveroom.model.bean.GiftGrab;
import org.velbevik.liveroom.model.bean.GiftTotal;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveRoomGiftService {

    @GET("/v11/get_gifts_byListingId.php")
    Call<Result<GiftDetail>> getGiftDetailList(@Query("phId") long phId, @Query("listingId") long listingId);

    @GET("/v11/grab_gift_byPackageId.php")
    Call<Result<GiftGrab>> getGiftgrab(@Query("packageId") String packageId);

    /**
     * Despite its name, this method requests the gift listing path and returns GiftTotal.
     */
    @GET("/v11/get_gifts_listing.php")
    Call<Result<GiftTotal>> getWinnerList(@Query("phId") long phId);

    /**
     * The package id is sent under the query key v.
     */
    @GET("/v11/set_package.php")
    Call<Result<String>> setPackge(@Query("v") String packageId);

}
