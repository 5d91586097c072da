/*
 * Turns each AudioService endpoint into a fire-and-forget request. A method obtains the service
 * for the audio API host from the AjRetrofit singleton, builds the Call, and enqueues it with a
 * BaseCallback that adapts the Result reply to the caller's AjCallback. It then returns the Call
 * so the model can cancel it. Every method follows this shape, and any exception thrown while
 * building or enqueueing is routed to callLocalError with the same callback instead of escaping.
 */
package com.belnoro.android.base.download.model.service;

import com.belnoro.android.base.bean.AudioAlbumTypeBean;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioLibrary;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.AudioSplitHeaderBean;
import com.belnoro.android.base.bean.AudioUpdateInfo;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class AudioServiceImpl extends BaseServiceImpl {

    public Call getAudioLasttimeByIds(String id, int type, AjCallback<ArrayList<AudioUpdateInfo>> onResp) {
        // The variable stays null if building the request throws, so the caller receives null. If
        // the throw comes from enqueue instead, the built Call is still returned.
        Call call = null;
        try {
            // The service is created on every request rather than cached, so these methods keep no
            // state between requests.
            call = AjRetrofit.getInstance().get("a.radio-api.example").create(AudioService.class)
                    .getAudioLasttimeByIds(id, type);
            // enqueue runs the request asynchronously; the result reaches onResp through
            // BaseCallback after the network reply.
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            // The failure is delivered through onResp, so the caller learns of it without a try
            // block of its own.
            super.callLocalError(onResp, e);
        }
        return call;
    }

    public Call getAudioLibrary(Map<String, Object> parmas, AjCallback<AudioLibrary> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-api.example").create(AudioService.class)
                    .getAudioLibrary(parmas);
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            super.callLocalError(onResp, e);
        }
        return call;
    }

    public Call likeAudio(long phId, int like, int topicType, AjCallback<String> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-api.example").create(AudioService.class)
                    .likeAudio(phId, like, topicType);
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            super.callLocalError(onResp, e);
        }
        return call;
    }

    public Call getAlbumAudioList(Map<String, Object> parmas, AjCallback<ArrayList<AudioLibraryItem>> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-api.example").create(AudioService.class)
                    .getAlbumAudioList(parmas);
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            super.callLocalError(onResp, e);
        }
        return call;
    }

    /**
     * params is forwarded unchanged and becomes the POST body.
     */
    public Call getAudioDetail(Map<String, Object> params, AjCallback<AudioDetail> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-api.example").create(AudioService.class)
                    .getAudioDetail(params);
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            super.callLocalError(onResp, e);
        }
        return call;
    }

    /**
     * Like the other methods, an exception here is reported through onResp as a local error and the
     * method returns null.
     */
    public Call getAudioSplitHead(long ph_id, long topic_id, AjCallback<AudioSplitHeaderBean> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-api.example").create(AudioService.class)
                    .getAudioSplitHead(ph_id, topic_id);
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            super.callLocalError(onResp, e);
        }
        return call;
    }

    public Call getAudioAlbumType(Map<String, Object> parmas, AjCallback<AudioAlbumTypeBean> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-api.example").create(AudioService.class)
                    .getAudioAlbumType(parmas);
            // The type argument is spelled out here where the other methods use the diamond; the
            // effect is the same.
            call.enqueue(new BaseCallback<AudioAlbumTypeBean>(onResp));
        } catch (Exception e) {
            super.callLocalError(onResp, e);
        }
        return call;
    }

}
