/*
 * Runs the MyPageService endpoints for the mine pages. Each method fetches the Retrofit instance
 * for the host from AjRetrofit, creates the service proxy and builds the Call with the given
 * arguments. It then enqueues the Call with the AjCallback wrapped in a BaseCallback, so replies
 * arrive asynchronously. The returned Call lets a caller keep or cancel the request, and the
 * methods share no state, so they can be called in any order.
 */
package com.belnoro.android.feature.mine.index.model.service;

import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.feature.mine.audio.model.PaidAlbum;
import com.belnoro.android.feature.mine.history.model.PlayHistory;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

/**
 * Each method builds a Call on the host and enqueues it; if that throws, the exception goes to
 * callLocalError and the returned Call may be null. Play and view history deletes clear the
 * whole list when the map is empty.
 */
@SuppressWarnings("unchecked")
public class MyPageServiceImpl extends BaseServiceImpl {

    /**
     * call stays null if creating the proxy or the Call throws, and if only enqueue throws, the
     * Call is still returned although enqueue failed.
     */
    public Call postBelnoroMail(Map<String, Object> params, AjCallback<Integer> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .postBelnoroMail(params);
            // BaseCallback wraps the caller's AjCallback and is the callback Retrofit reports to.
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            // Local failures are handed to callLocalError with the caller's callback instead of
            // being thrown.
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * index is sent as the page query parameter, so callers pass a page number here.
     */
    public Call getMyAudioList(int index, int count, AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .getMyAudioList(index, count);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * The map becomes the query parameters of the album audio request.
     */
    public Call getAlbumAudioList(Map<String, Object> params, AjCallback<ArrayList<AudioLibraryItem>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .getAlbumAudioList(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * The refund order request posts the map as form fields, and the reply is a string result.
     */
    public Call refundAlbumOrder(Map<String, Object> params, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .refundAlbumOrder(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getMyPurchasedAlbum(Map<String, Object> params, AjCallback<ArrayList<PaidAlbum>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .getMyPurchasedAlbum(params);
            // Purchased albums come back as PaidAlbum items from the v17 endpoint.
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Takes a raw AjCallback, matching the Result<Object> reply that carries no typed payload.
     */
    public Call settingTopicRemind(Map<String, Object> params, AjCallback callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .settingTopicRemind(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * The map is sent as the request body of the absolute /index.php path.
     */
    public Call getMyTopicList(Map<String, Object> params, AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .getMyTopicList(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Returns the history module's PlayHistory list from the unversioned endpoint.
     */
    public Call getPlayHistory(Map<String, Object> params, AjCallback<ArrayList<PlayHistory>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .getPlayHistory(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Wildcard parameters widen what callers may pass, and the unchecked cast to Map<String,
     * Object> adds no runtime check because generics are erased.
     */
    public Call getPlayHistoryList(Map<String, ?> params, AjCallback<? extends ArrayList<? extends com.belnoro.android.base.bean.PlayHistory>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .getPlayHistoryList((Map<String, Object>) params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Calls the same deleteHistory endpoint as deletePlayHistory, and the two differ only in name,
     * so the map alone decides what is deleted.
     */
    public <T> Call deleteAllHistory(Map<String, ?> params, AjCallback<T> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .deleteHistory((Map<String, Object>) params);
            // callback may be typed for any T, but BaseCallback takes it raw, so no type ties the
            // reply to T.
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Same request as deleteAllHistory, built from the map the caller passes.
     */
    public <T> Call deletePlayHistory(Map<String, ?> params, AjCallback<T> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .deleteHistory((Map<String, Object>) params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Goes to delete_view_history.php rather than delete_history.php.
     */
    public <T> Call deleteViewHistory(Map<String, ?> params, AjCallback<T> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .deleteViewHistory((Map<String, Object>) params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Like the other Map<String, ?> methods, this one casts the map unchecked before it reaches
     * the interface.
     */
    public Call getViewHistoryList(Map<String, ?> params, AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MyPageService.class)
                    .getViewHistoryList((Map<String, Object>) params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
}
