/*
 * Enqueues the RouterService view-page requests on the api.sup host and records each returned
 * Call, so that cancelAll can cancel them together. As in InitServiceImpl, setup exceptions go to
 * callLocalError rather than propagating. cancelAll cancels every recorded Call and then empties
 * the record, so later requests start a fresh list.
 */
package org.velbevik.main.model;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class RouterServiceImpl  extends BaseServiceImpl {

    /**
     * Gains one entry per request, including null when setup threw. Only cancelAll empties it, so
     * an instance that is never cancelled keeps every Call it created.
     */
    private final List<Call> list = new ArrayList<>();

    public Call<Result<Map<String, String>>> getViewPage(Map<String, String> map, AjCallback<Map<String, String>> callback){
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.sup.host.example").create(RouterService.class).getViewPage(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        // Recording happens outside the try, so a failed setup still adds its null Call.
        list.add(call);
        return call;
    }


    public Call<Result<Map<String, String>>> updateViewPage(Map<String, String> map, AjCallback<Map<String, String>> callback){
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.sup.host.example").create(RouterService.class).updateViewPage(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        list.add(call);
        return call;
    }

    @Override
    public void cancelAll() {
        for (Call call : list) {
            // Null entries come from requests whose setup threw before the Call was assigned.
            if (null != call) {
                call.cancel();
            }
        }
        list.clear();
    }
}
