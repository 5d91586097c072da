/*
 * Sends an image lookup request, built from the caller's parameter map, to a fixed host through a
 * Retrofit service and delivers the result asynchronously through a BaseCallback that wraps the
 * caller's AjCallback.
 */
package com.example.ajhttp.retrofit.module.uicheck;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.service.UICheckImageService;

import java.util.HashMap;

import retrofit2.Call;

public class UICheckImageImpl extends BaseServiceImpl {

    public Call getImageByName(HashMap<String, Object> param, AjCallback<String> callback) {
        String baseUrl = "http://172.28.58.117:8000/";
        Call<Result<String>> call = null;
        try {

            call = HttpUtil.getRetrofit(baseUrl).create(UICheckImageService.class)
                    .getImageByName(param);
            // The caller gets the Call back so it can cancel it. If building the service throws,
            // the returned value is null, and this method only prints the exception without
            // notifying the callback.
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
