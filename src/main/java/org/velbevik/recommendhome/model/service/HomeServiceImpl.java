/*
 * Wraps each HomeService endpoint in a method that creates a Retrofit proxy for the home host,
 * enqueues the request asynchronously and returns the Call, so RecommendModel can cancel it later.
 * Results reach the caller's AjCallback through a BaseCallback wrapper. If building the call
 * throws, the exception goes to callLocalError and the method returns null. If only the enqueue
 * throws, the method returns the call that was already created.
 */
package org.velbevik.recommendhome.model.service;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.Map;

import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.Feeds;
import org.velbevik.recommendhome.model.bean.HotRadioBean;

import retrofit2.Call;

public class HomeServiceImpl extends BaseServiceImpl {

    /**
     * Sets the default host and interface class for the base service. The methods below still name
     * the same host explicitly when they build their proxies.
     */
    public HomeServiceImpl() {
        setDefaultDomain("api.home.example");
        setDefaultClass(HomeService.class);
    }

    public Call listMyFav(Map<String, Object> map, AjCallback<FeedItem> callback) {
        Call call = null;
        try {
            // A new proxy is created on every call. enqueue returns at once, and the callback runs
            // later.
            call = AjRetrofit.getInstance().get("api.home.example").create(HomeService.class).listMyFav(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            // The exception is not rethrown, so the caller learns of it only through
            // callLocalError.
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getUserFollow(Map<String, Object> map, AjCallback<FeedItem> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.home.example").create(HomeService.class).getUserFollow(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getHomeHotRadio(Map<String, Object> map, AjCallback<HotRadioBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.home.example").create(HomeService.class).getHomeHotRadio(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getHomePage(Map<String, Object> map, AjCallback<Feeds> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.home.example").create(HomeService.class).getHomePage(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getTabContentList(Map<String, Object> map, AjCallback<Feeds> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.home.example").create(HomeService.class).getTabContentList(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * RecommendModel calls this with a null callback, which is passed unchanged to BaseCallback or
     * to callLocalError.
     */
    public Call unFavTopic(long id, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.home.example").create(HomeService.class).unFavTopic(id);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
}
