/*
 * Creates the quick-reply call from the Retrofit instance obtained for "api.example" and enqueues
 * it, so the response arrives asynchronously through BaseCallback wrapping the caller's callback.
 */
package com.belnoro.android.base.input.model;

import com.belnoro.android.base.input.model.bean.QuickReply;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.ArrayList;

import retrofit2.Call;

public class InputServiceImpl extends BaseServiceImpl {

    public Call getQuickReply(String secId, final AjCallback<ArrayList<QuickReply>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(InputService.class).getQuickReply(secId);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
}
