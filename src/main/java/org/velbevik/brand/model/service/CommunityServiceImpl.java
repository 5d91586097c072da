/*
 * Runs the two CommunityService requests asynchronously, using the same steps as the brand service
 * wrapper. It builds a proxy from the Retrofit registered under "api.broadcast.example" and
 * enqueues the Call with a BaseCallback around the caller's AjCallback. Any exception thrown on
 * the way goes to callLocalError. Each method returns the Call for cancellation, or null if it was
 * never created.
 */
package org.velbevik.brand.model.service;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.HashMap;
import java.util.List;

import org.velbevik.brand.model.bean.ProgramDetail;

import retrofit2.Call;

public class CommunityServiceImpl extends BaseServiceImpl {

    public Call getProgramListByWeek(HashMap<String, Object> params, AjCallback<List<Program>> callback) {
        Call call = null;
        try {
            // params is a HashMap here, but the interface accepts any Map, and each of its entries
            // becomes a query parameter.
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(CommunityService.class).getProgramListByWeek(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    public Call getProgramDetailById(long programId, AjCallback<ProgramDetail> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(CommunityService.class).getProgramDetailById(programId);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

}
