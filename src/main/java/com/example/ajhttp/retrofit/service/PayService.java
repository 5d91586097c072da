/*
 * Declares payment endpoints. Order and auth-order creation are GETs built from a query map, and
 * both return PayBean. Placing and refunding album orders are form-encoded POSTs whose map goes
 * into the body. The random reward list takes no parameters.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.pay.bean.PayBean;
import com.example.ajhttp.retrofit.module.pay.bean.PayInfo;
import com.example.ajhttp.retrofit.module.pay.bean.RandomPay;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PayService {


    @GET("create_order.php")
    Call<Result<PayBean>> createOrder(@QueryMap Map<String, Object> map);

    @GET("get_rand_reward_list.php")
    Call<Result<RandomPay>> getRandRewardList();

    @GET("create_auth_order.php")
    Call<Result<PayBean>> createAuthOrder(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("v17/place_album_order.php")
    Call<Result<PayInfo>> placeAlbumOrder(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("v17/refund_album_order.php")
    Call<Result<String>> refundAlbumOrder(@FieldMap Map<String, Object> map);

}
