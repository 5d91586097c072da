/*
 * Wraps StatisticService for the statistics calls that StatisticManager makes. The constructor
 * builds the service from the AjRetrofit client registered under a fixed key and keeps it in
 * statService. Any failure while building it is printed and swallowed, which leaves statService
 * null. The class is also its own Retrofit callback for the calls it enqueues.
 */
package com.belnoro.android.base.stat;

import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatisticServiceImpl extends BaseServiceImpl implements Callback {
    private StatisticService statService;

    public StatisticServiceImpl() {
        try {
            statService = AjRetrofit.getInstance().get("stat.service.example").create(StatisticService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushStatNew(HashMap<String, Object> params) {
    }

    public void pushStat(HashMap<String, Object> params) {
    }

    public void upLoadCrash(Map<String, String> map) {
    }

    public void uploadHotRadioInfo(HashMap<String, Object> params) {

    }

    /**
     * Builds a fresh service instead of using statService and enqueues the call asynchronously
     * with this object as the callback. Any exception while building or enqueuing is ignored, so a
     * failure to start the upload stays silent.
     */
    public void uploadPlayedHistory(HashMap<String, Object> map) {
        try {
            AjRetrofit.getInstance().get("stat.service.example").create(StatisticService.class).uploadPlayedHistory(map).enqueue(this);
        } catch (Exception ignore) {

        }
    }

    /**
     * Retrofit calls onResponse for each enqueued call that gets an HTTP reply and onFailure for
     * network or conversion errors.
     */
    @Override
    public void onResponse(Call call, Response response) {

    }

    @Override
    public void onFailure(Call call, Throwable t) {

    }

}
