/*
 * Declares the Retrofit endpoints for pay: album, reward, auth and MiPiao orders, plus the random
 * reward list and MiPiao info. Each returns a Call of a Result wrapper, which PayServiceImpl
 * builds and enqueues.
 */
package org.velbevik.pay.model.service;

import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import org.velbevik.pay.model.bean.MiTicketInfo;
import org.velbevik.pay.model.bean.PayBean;
import org.velbevik.pay.model.bean.PayInfo;
import org.velbevik.pay.model.bean.RandomPay;
import org.velbevik.pay.model.bean.RequestPayBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PayService {
    /**
     * Sends the map as form-encoded body fields, while the GET endpoints below put their map in
     * the query string.
     */
    @FormUrlEncoded
    @POST("v17/place_album_order.php")
    Call<Result<PayInfo>> placeAlbumOrder(@FieldMap Map<String, Object> map);

    @GET("get_rand_reward_list.php")
    Call<Result<RandomPay>> getRandRewardList();

    @GET("create_order.php")
    Call<Result<PayBean>> createOrder(@QueryMap Map<String, Object> map);

    @GET("create_auth_order.php")
    Call<Result<PayBean>> createAuthOrder(@QueryMap Map<String, Object> map);

    @GET("h5/get_mipiao_info.php")
    Call<Result<MiTicketInfo>> getMiPiaoInfo(@QueryMap Map<String, Object> map);

    /**
     * Posts the RequestPayBody object whole as the request body, not as form fields.
     */
    @POST("h5/create_mipiao_order.php")
    Call<Result<PayInfo>> createMiPiaoOrder(@Body RequestPayBody requestPayBody);
}
