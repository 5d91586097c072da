/*
 * Wraps four live-room gift endpoints of LiveRoomGiftService in asynchronous Retrofit calls. Each
 * method builds the service from HttpUtil.getRetrofit with one shared base URL and asks it for a
 * Call for its endpoint. It then enqueues that Call with a BaseCallback, which passes the Result
 * payload on to the caller's AjCallback. The Call is returned so the caller can cancel it. If
 * building the service or the call throws, the catch block only logs and prints the exception and
 * does not invoke the callback.
 */
package com.example.ajhttp.retrofit.module.giftliveroom;

import com.belnoro.android.support.frame.utils.L;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.giftliveroom.bean.GiftDetail;
import com.example.ajhttp.retrofit.module.giftliveroom.bean.GiftGrab;
import com.example.ajhttp.retrofit.module.liveroom.bean.GiftTotal;
import com.example.ajhttp.retrofit.service.LiveRoomGiftService;

import retrofit2.Call;

public class LiveRoomGiftServiceImpl  extends BaseServiceImpl {
    /**
     *     获取中奖列表
     */
    public Call getGiftsList(long phid, AjCallback<GiftTotal> callback) {
        // Stays null if anything before the assignment throws, and that null is what the caller
        // then receives.
        Call<Result<GiftTotal>> call = null;
        String baseUrl = "https://a.api.example";

        try {
            LiveRoomGiftService liveRoomService =
                    HttpUtil.getRetrofit(baseUrl).create(LiveRoomGiftService.class);
            call = liveRoomService.getWinnerList(phid);
            // enqueue returns at once and the response reaches the callback later, so the method
            // returns before any result exists.
            call.enqueue(new BaseCallback<GiftTotal>(call, callback));
        } catch (Exception e) {
            L.d("hcia","e:"+e);
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取中奖详情列表
     */
    public Call getGiftsDetailList(long phid, long listingId, AjCallback<GiftDetail> callback) {
        Call<Result<GiftDetail>> call = null;
        String baseUrl = "https://a.api.example";

        try {
            LiveRoomGiftService liveRoomService =
                    HttpUtil.getRetrofit(baseUrl).create(LiveRoomGiftService.class);
            call = liveRoomService.getGiftDetailList(phid, listingId);
            // The BaseCallback is handed the same Call it is enqueued on, so it can refer back to
            // the request when relaying the outcome.
            call.enqueue(new BaseCallback<GiftDetail>(call, callback));
        } catch (Exception e) {
            L.d("hcia","e:"+e);
            e.printStackTrace();
        }
        return call;
    }

    public Call getGiftsGrab(String packageId, AjCallback<GiftGrab> ajCallback){
        Call<Result<GiftGrab>> call = null;
        String baseUrl = "https://a.api.example";

        try {
            LiveRoomGiftService liveRoomService =
                    HttpUtil.getRetrofit(baseUrl).create(LiveRoomGiftService.class);
            call = liveRoomService.getGiftgrab(packageId);
            // If enqueue itself throws, call is already assigned, so the returned Call is non-null
            // even though no callback will fire from here.
            call.enqueue(new BaseCallback<GiftGrab>(call, ajCallback));
        } catch (Exception e) {
            L.d("hcia","e:"+e);
            e.printStackTrace();
        }

        return call;
    }

    public Call setPackge(String giftidS, AjCallback<String> ajCallback){
        Call<Result<String>> call = null;
        String baseUrl = "https://a.api.example";

        try {
            LiveRoomGiftService liveRoomService =
                    HttpUtil.getRetrofit(baseUrl).create(LiveRoomGiftService.class);
            call = liveRoomService.setPackge(giftidS);
            // call.request() builds the full request, so this logs the final URL, including
            // giftidS, before the request is sent.
            L.d("hcia", "@@@ call.request().url():"+call.request().url());
            call.enqueue(new BaseCallback<String>(call, ajCallback));
        } catch (Exception e) {
            L.d("hcia","e:"+e);
            e.printStackTrace();
        }

        return call;
    }
}
