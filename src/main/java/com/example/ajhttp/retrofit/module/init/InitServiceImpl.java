/*
 * Sends a latitude/longitude pair to the InitService postLocation endpoint on a fixed base URL,
 * then delivers the LocationBean result asynchronously through an AjCallback wrapped in a
 * BaseCallback.
 */
package com.example.ajhttp.retrofit.module.init;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.init.bean.LocationBean;
import com.example.ajhttp.retrofit.service.InitService;

import retrofit2.Call;

public class InitServiceImpl extends BaseServiceImpl {

    public Call postLocation(String latitude, String longitude, AjCallback<LocationBean> callback){
        String baseUrl = "http://a.service.example";
        // Stays null if building the Retrofit proxy or the request throws. The catch only prints
        // the trace, so null is returned and the callback is never enqueued.
        Call<Result<LocationBean>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(InitService.class)
                    .postLocation(latitude, longitude);
            call.enqueue(new BaseCallback<>(call, callback));
        }catch (Exception e){
            e.printStackTrace();
        }
        return call;
    }
}
