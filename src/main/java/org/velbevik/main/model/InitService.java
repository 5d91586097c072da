/*
 * Declares the Retrofit endpoints for startup and the home page: live status, app and login
 * config, the default hot radio id and its programme list, privacy policy state, home tabs and
 * their saved order, the search bar picture and search keywords. Each method returns an unexecuted
 * Call whose payload is wrapped in Result. InitServiceImpl creates the proxy and enqueues most of
 * these calls.
 */
package org.velbevik.main.model;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.PrivacyStateBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.main.model.bean.CustomTab;
import org.velbevik.main.model.bean.SearchPlaceBean;
import org.velbevik.newliveroom.bean.LiveParams;
import org.velbevik.radiostation.newRadio.bean.HomePageSearchBarBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit resolves paths that start with a slash against the host root, and appends the others to
 * the path of the base URL that AjRetrofit supplies.
 */
public interface InitService {
    //查询电台是否直播中
    @POST("/check_live_status.php")
    Call<Result<LiveParams>> checkLiveStatus();

    //获取app配置
    @GET("v2/get_init_config.php")
    Call<Result<AppConfig>> getAppConfig();

    //获取登录配置信息
    @POST("/v2/get_login_config.php")
    Call<Result<HashMap<String, String>>> getRadioAssistant();

    //获取默认热门电台id
    @GET("getDefaultHotRadioId.php")
    Call<Result<AppConfig>> getDefaultHotRadioId();

    //获取默认热门电台节目单
    @GET("v1/getHotRadioMediaList.php")
    Call<Result<ArrayList<Topic>>> getDefaultHotRadioMediaList(@QueryMap Map<String, String> params);

    @GET("index.php?r=privacy/get-user-policy")
    Call<Result<PrivacyStateBean>> getPrivacyState();

    @GET("index.php?r=privacy/post-user-policy")
    Call<Result<String>> postUserPolicy();

    /**
     * The map is sent as the request body, so how it is encoded depends on the converter
     * registered with the Retrofit instance.
     */
    @POST("v30/index_tab.php")
    Call<Result<ArrayList<CustomTab.Tab>>> indexTab(@Body Map<String, String> map);

    @GET("v8/get_bar_img.php")
    Call<Result<HomePageSearchBarBean>> homePageRadioInfo();

    /**
     * Returns a raw Result with no typed payload, so callers see only the outcome and no data.
     */
    @POST("v29/save_user_tab_sequence.php")
    Call<Result> saveUserTabSequence(@Body Map<String, String> map);

    @GET("v33/get_search_keywords.php")
    Call<Result<SearchPlaceBean>> getSearchKeywords();
}
