/*
 * Sends audio-related requests asynchronously through Retrofit. Each method builds a Retrofit
 * instance for the same fixed base URL via HttpUtil.getRetrofit, creates the AudioService proxy,
 * calls the matching endpoint and enqueues the call. The call is wrapped in BaseCallback, or in
 * BaseCallback2 when the Call is typed as a bare Result, and the caller's callback is reached
 * through that wrapper. The Call is returned so the caller can cancel it. Any exception while
 * building or enqueuing is only printed, and the method returns null if the call was never
 * created.
 */
package com.example.ajhttp.retrofit.module.audio;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseCallback2;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibrary;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.example.ajhttp.retrofit.module.audio.bean.DeleteAudioBean;
import com.example.ajhttp.retrofit.module.audio.bean.PaidAlbum;
import com.example.ajhttp.retrofit.service.AudioService;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class AudioServiceImpl extends BaseServiceImpl {
    /**
     * The parameter map goes to the endpoint unchanged, and the payload arrives typed as a list of
     * PaidAlbum.
     */
    public Call getMyPurchasedAlbum(Map<String, Object> param, AjCallback<ArrayList<PaidAlbum>> callback) {
        String url = "https://api.radio-app.example";
        Call<Result<ArrayList<PaidAlbum>>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(AudioService.class).getMyPurchasedAlbum(param);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Uses BaseCallback2 and AjCallback2 because this endpoint's Call is a bare Result with no
     * data type.
     */
    public Call logAudioListen(Map<String, Object> param, AjCallback2 callback) {
        String url = "https://api.radio-app.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(AudioService.class).logAudioListen(param);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * The type argument of BaseCallback is written out here instead of inferred, and the payload
     * is an AudioLibrary.
     */
    public Call getAudioLibrary(Map<String, Object> params, AjCallback<AudioLibrary> callback) {
        String url = "https://api.radio-app.example";
        Call<Result<AudioLibrary>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(AudioService.class).getAudioLibrary(params);
            call.enqueue(new BaseCallback<AudioLibrary>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * audioId, isLike and topicType go to the endpoint as separate arguments, and the payload is a
     * plain String.
     */
    public Call likeAudio(long audioId, int isLike, int topicType, AjCallback<String> callback) {
        String url = "https://api.radio-app.example";
        Call<Result<String>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(AudioService.class).likeAudio(audioId, isLike, topicType);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Calls the service method deleteAudioResource, which has a different name from this one,
     * passing the three ids and two flags in the same order.
     */
    public Call deleteClipAudio(long programId, long phId, long topicId, int force, int useEraser, AjCallback<DeleteAudioBean> callback) {
        String url = "https://api.radio-app.example";
        Call<Result<DeleteAudioBean>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(AudioService.class).deleteAudioResource(programId, phId, topicId, force, useEraser);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * page and count are passed straight through, with no range check in this method.
     */
    public Call getMyAudioList(int page, int count, AjCallback<ArrayList<TopicItem>> callback) {
        String url = "https://api.radio-app.example";
        Call<Result<ArrayList<TopicItem>>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(AudioService.class).getMyAudioList(page, count);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Forwards params as given, and each returned entry arrives as an AudioLibraryItem.
     */
    public Call getAlbumAudioList(Map<String, Object> params, AjCallback<ArrayList<AudioLibraryItem>> callback) {
        String url = "https://api.radio-app.example";
        Call<Result<ArrayList<AudioLibraryItem>>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(AudioService.class).getAlbumAudioList(params);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Delivers an AudioDetail, whose getters stand in empty values for missing fields.
     */
    public Call getAudioDetail(Map<String, Object> param, AjCallback<AudioDetail> callback) {
        String url = "https://api.radio-app.example";
        Call<Result<AudioDetail>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(AudioService.class).getAudioDetail(param);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
