/*
 * Sends the radio live-list request and the live-show-list request. Each method builds a Retrofit
 * client for the same base address, creates the RadioService call, enqueues it asynchronously with
 * a BaseCallback that wraps the caller's AjCallback, and returns the Call so the caller can hold
 * it, for example to cancel it.
 */
package com.example.ajhttp.retrofit.module.radiolive;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.RadioLiveBean;
import com.example.ajhttp.retrofit.service.RadioService;

import retrofit2.Call;

public class RadioServiceImpl extends BaseServiceImpl {
    /**
     * cash and lon_lat are forwarded unchanged; the result reaches the caller only through
     * callback.
     */
    public Call getRadioLiveList(int cash, String lon_lat, AjCallback<RadioLiveBean> callback) {
        Call<Result<RadioLiveBean>> call = null;
        try {
            call = HttpUtil.getRetrofit("http://a.radio.example").create(RadioService.class).getRadioLiveList(cash, lon_lat);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * page and pageSize go straight to getLiveShowList with no range check here.
     */
    public Call queryLiveShowList(int page, int pageSize, AjCallback<LiveShowBean> callback) {
        Call<Result<LiveShowBean>> call = null;
        try {
            call = HttpUtil.getRetrofit("http://a.radio.example").create(RadioService.class).getLiveShowList(page, pageSize);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
