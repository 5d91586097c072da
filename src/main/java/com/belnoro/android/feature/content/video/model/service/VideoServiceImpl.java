/*
 * Asynchronous wrappers around VideoService. Each method looks up a Retrofit instance by host key
 * in the AjRetrofit singleton, creates the proxy, calls one endpoint and enqueues it with a
 * BaseCallback wrapping the caller's AjCallback; exceptions thrown inside the try go to
 * callLocalError. Only getTabContentList assembles its own request parameters, and the other
 * methods pass the caller's map through unchanged. Most methods register their call through
 * putCall under a key equal to the method name; getVideoAlbumVideoDetail and favoriteUser do not.
 */
package com.belnoro.android.feature.content.video.model.service;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.bean.VideoSpotBean;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.feature.content.newvideo.bean.VideoFeeds;
import com.belnoro.android.feature.content.video.model.VideoAlbumDetail;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class VideoServiceImpl extends BaseServiceImpl {

    /**
     * 获取同城视频
     */
    public Call<Result<VideoFeeds>> getTabContentList(String tabId, int offset, AjCallback<VideoFeeds> callback) {

        // The map is built before the try block, so an exception from LocationInfoManager reaches
        // the caller directly instead of going through callLocalError.
        Map<String, Object> param = new HashMap<>();
        param.put("offset", offset);
        // Every request asks for a count of 20, while offset and tabId come from the caller
        // unchanged.
        param.put("count", 20);
        param.put("tabId", tabId);
        // Position is read from whatever getSelectLocation returns at the moment of the call, so
        // changing the selected location affects only later requests.
        param.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());

        Call<Result<VideoFeeds>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(VideoService.class)
                    .getTabContentList(param);
            call.enqueue(new BaseCallback<>(callback));
            putCall("getTabContentList", call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        // Null when creating the proxy or the call threw, in which case the callback has already
        // received the local error.
        return call;
    }

    /**
     * 获取视频专辑列表（新内容分发）
     */
    public Call<Result<ArrayList<VideoAttach>>> getVideoAlbumList(Map<String, Object> param, AjCallback<ArrayList<VideoAttach>> callback) {

        Call<Result<ArrayList<VideoAttach>>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(VideoService.class)
                    .getVideoAlbumList(param);
            call.enqueue(new BaseCallback<>(callback));
            putCall("getVideoAlbumList", call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取视频专辑详情（新内容分发）
     */
    public Call<Result<VideoAlbumDetail>> getVideoAlbumDetail(Map<String, Object> param, AjCallback<VideoAlbumDetail> callback) {

        Call<Result<VideoAlbumDetail>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(VideoService.class)
                    .getVideoAlbumDetail(param);
            call.enqueue(new BaseCallback<>(callback));
            putCall("getVideoAlbumDetail", call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取视频专辑详情（新内容分发dynamic）
     */
    public Call<Result<VideoAlbumDetail>> getVideoAlbumDetailDynamic(Map<String, Object> param, AjCallback<VideoAlbumDetail> callback) {

        Call<Result<VideoAlbumDetail>> call = null;
        try {
            // This dynamic variant sends the map as a request body instead of as form fields.
            call = AjRetrofit.getInstance().get("api.example").create(VideoService.class)
                    .getVideoAlbumDetailDynamic(param);
            call.enqueue(new BaseCallback<>(callback));
            putCall("getVideoAlbumDetailDynamic", call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取视频详情（新内容分发）
     */
    public Call<Result<VideoSpotBean>> getVideoSummary(Map<String, Object> param, AjCallback<VideoSpotBean> callback) {

        Call<Result<VideoSpotBean>> call = null;
        try {
            // The summary path begins with a slash, so Retrofit resolves it from the host root
            // rather than from the base URL's path.
            call = AjRetrofit.getInstance().get("api.example").create(VideoService.class)
                    .getVideoSummary(param);
            call.enqueue(new BaseCallback<>(callback));
            putCall("getVideoSummary", call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取视频详情（新内容分发）
     */
    public Call<Result<VideoSpotBean>> getVideoSummaryNew(Map<String, Object> param, AjCallback<VideoSpotBean> callback) {

        Call<Result<VideoSpotBean>> call = null;
        try {
            // Same endpoint and parameters as getVideoSummary; the host lookup also gets 2000L,
            // and the call registers under its own key.
            call = AjRetrofit.getInstance().get("api.example", 2000L).create(VideoService.class)
                    .getVideoSummary(param);
            call.enqueue(new BaseCallback<>(callback));
            putCall("getVideoSummaryNew", call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取视频详情（新内容分发）
     */
    public Call<Result<VideoAttach>> getVideoAlbumVideoDetail(Map<String, Object> param, AjCallback<VideoAttach> callback) {

        Call<Result<VideoAttach>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(VideoService.class)
                    .getVideoAlbumVideoDetail(param);
            // The call is enqueued but not registered through putCall, unlike the album list and
            // detail calls.
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call favoriteUser(long userId, int isFav, AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(VideoService.class)
                    .favoriteUser(userId, isFav);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
}
