/*
 * Runs the InitService requests, plus one LiveRoomService request, asynchronously. Each method
 * follows the same steps. It gets a Retrofit instance from the AjRetrofit singleton for a host and
 * builds the interface proxy. It then enqueues the Call with a BaseCallback that wraps the
 * caller's AjCallback, and returns that Call so the caller can cancel it. If any of these steps
 * throws, the exception is passed to callLocalError with the same callback and is not propagated.
 * In that case the returned Call may be null.
 */
package org.velbevik.main.model;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.main.model.bean.CustomTab;
import org.velbevik.main.model.bean.SearchPlaceBean;
import org.velbevik.newliveroom.bean.LiveParams;
import org.velbevik.newliveroom.service.LiveRoomService;
import org.velbevik.radiostation.newRadio.bean.HomePageSearchBarBean;

import retrofit2.Call;

public class InitServiceImpl extends BaseServiceImpl {

    //获取默认热门电台节目单
    public Call getDeaultHotRadioPlayList(Map<String, String> params, AjCallback<ArrayList<Topic>> callback) {
        // call stays null if building the service or the Call throws. That null is what the caller
        // receives, so it must be checked before cancelling.
        Call call = null;
        try {
            // Retrofit.create builds a new proxy each time this method runs. The params map
            // becomes the query string through @QueryMap.
            call = AjRetrofit.getInstance().get("a.host.example").create(InitService.class)
                    .getDefaultHotRadioMediaList(params);
            // enqueue returns at once, so this method returns before any result reaches the
            // callback.
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            // Setup failures go to the same callback as network results, so the caller handles a
            // single error path.
            callLocalError(callback, e);
        }
        return call;
    }

    //查询电台是否直播中
    public Call checkLiveStatus(AjCallback<LiveParams> callback) {
        Call call = null;
        try {
            // Uses the checkLiveStatus declared in LiveRoomService, not the one declared in
            // InitService.
            call = AjRetrofit.getInstance().get("a.host.example").create(LiveRoomService.class)
                    .checkLiveStatus();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    //获取默认热门电台id
    public Call getDefaultHotRadioId(AjCallback<AppConfig> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.host.example").create(InitService.class)
                    .getDefaultHotRadioId();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    //上传隐私协议信息
    public Call postUserPolicy(AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.host.example").create(InitService.class)
                    .postUserPolicy();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    //获取app配置
    public Call getAppConfig(AjCallback<AppConfig> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.host.example").create(InitService.class)
                    .getAppConfig();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    //获取登录配置信息
    public Call getRadioAssistant(AjCallback<HashMap<String, String>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.host.example").create(InitService.class)
                    .getRadioAssistant();
            // Passes true as the second BaseCallback argument. getHomePageRadioInfo,
            // saveUserTabSequence and getSearchKeywords do the same; the other methods use the
            // one-argument form.
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    //获取主页搜索栏的信息
    public Call getHomePageRadioInfo(AjCallback<HomePageSearchBarBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.host.example").create(InitService.class)
                    .homePageRadioInfo();
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取首页自定义导航
     */
    public Call indexTab(Map<String, String> map, AjCallback<ArrayList<CustomTab.Tab>> callback) {
        Call call = null;
        try {
            // Uses the two-argument get overload with 500L. Only saveUserTabSequence shares this
            // overload.
            call = AjRetrofit.getInstance().get("a.host.example", 500L).create(InitService.class)
                    .indexTab(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 保存用户自选tab列表
     */
    public Call saveUserTabSequence(Map<String, String> map, AjCallback callback) {
        // The callback is raw because saveUserTabSequence returns an untyped Result.
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.host.example", 500L).create(InitService.class)
                    .saveUserTabSequence(map);
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Loads the search keyword data and enqueues it with the two-argument BaseCallback. A setup
     * exception goes to callLocalError and may leave the returned Call null.
     */
    public Call getSearchKeywords(AjCallback<SearchPlaceBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.host.example").create(InitService.class)
                    .getSearchKeywords();
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

}
