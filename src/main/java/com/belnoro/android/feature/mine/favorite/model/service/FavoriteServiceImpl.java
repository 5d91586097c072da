/*
 * Turns each FavoriteService declaration into an asynchronous request. Every method asks
 * AjRetrofit for the Retrofit instance of the same host and creates a new service proxy. It then
 * builds the Call, enqueues it with a BaseCallback wrapping the caller's AjCallback, and returns
 * the Call so the model can cancel it. An exception thrown while building or enqueuing is caught
 * and handed to callLocalError with the callback, so it never reaches the model. The method then
 * returns null, or the Call if the failure happened in enqueue.
 */
package com.belnoro.android.feature.mine.favorite.model.service;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.feature.mine.favorite.model.bean.AttentionStatus;
import com.belnoro.android.feature.mine.favorite.model.bean.MyFavoriteBean;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class FavoriteServiceImpl extends BaseServiceImpl {

    public Call postProgramClock(Map<String, Object> params, AjCallback<Integer> callback) {
        // call starts as null, so a failure in get, create or the proxy method returns null, and
        // the model stores that null as its handle.
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(FavoriteService.class)
                    .postProgramClock(params);
            // enqueue starts the request without waiting for it; the result arrives later through
            // BaseCallback.
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            // The caught exception goes to callLocalError together with the caller's callback, and
            // the method still returns normally.
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getLiveTopicSubject(long p, AjCallback<Topic> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(FavoriteService.class)
                    .getLiveTopicSubject(p);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }


    /**
     * This Call is returned, but favoriteProgram ignores it.
     */
    public Call getBrandId(long programId, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(FavoriteService.class)
                    .getBrandId(programId);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call favoriteUser(long userId, int isFav, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(FavoriteService.class)
                    .favoriteUser(userId, isFav);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getFansList(long user_id, int i, int c, AjCallback<ArrayList<User>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(FavoriteService.class)
                    .getFansList(user_id, i, c);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * For a guest params is empty and is sent as is.
     */
    public Call userFollowList(HashMap<String, Object> params, AjCallback<MyFavoriteBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(FavoriteService.class)
                    .userFollowList(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
    /**
     * The map becomes the POST body here, not query parameters.
     */
    public Call checkAttention(HashMap<String,String> params, AjCallback<AttentionStatus> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(FavoriteService.class)
                    .checkAttention(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call attentionStatus(HashMap<String,String> params, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(FavoriteService.class)
                    .attentionStatus(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call setUserFollowTop(HashMap<String, Object> params, AjCallback callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(FavoriteService.class)
                    .setUserFollowTop(params);
            // Only this method builds BaseCallback with the extra argument true; the raw callback
            // lets the untyped Result through.
            call.enqueue(new BaseCallback(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
}
