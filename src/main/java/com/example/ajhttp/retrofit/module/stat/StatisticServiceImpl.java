/*
 * Sends statistics requests to one fixed base address through three StatisticService calls, each
 * built from the caller's parameter map and queued asynchronously with this object as the
 * callback. Any exception while building or queueing is printed and dropped, and both callback
 * methods are empty, so callers never learn the outcome.
 */
package com.example.ajhttp.retrofit.module.stat;

import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.service.StatisticService;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends statistics events to stat.php; the answers are not looked at.
 */
public class StatisticServiceImpl extends BaseServiceImpl implements Callback<Object> {

    private static final String URL = "https://stat.service.example";

    public void pushStat(HashMap<String, Object> params) {
        try {
            // HttpUtil.getRetrofit is asked for an instance and a service proxy on every call;
            // enqueue returns at once, and the answer arrives later in onResponse or onFailure.
            HttpUtil.getRetrofit(URL).create(StatisticService.class).pushStat(params).enqueue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushStat1(HashMap<String, Object> params) {
        try {
            HttpUtil.getRetrofit(URL).create(StatisticService.class).pushStat1(params).enqueue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushStatPost(HashMap<String, Object> params) {
        try {
            HttpUtil.getRetrofit(URL).create(StatisticService.class).pushStatPost(params).enqueue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
    }
}
