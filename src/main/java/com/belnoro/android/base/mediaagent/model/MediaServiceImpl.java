/*
 * Turns each media request into an asynchronous HTTP call. Every method takes the client for one
 * host from AjRetrofit, creates a MediaService proxy, builds the call and enqueues it with a
 * BaseCallback wrapping the caller's AjCallback. The Call is returned so MediaPresenter can store
 * it and later hand it to cancel. If building or enqueuing throws, some methods pass the exception
 * and callback to callLocalError, while others only print the stack trace and leave the callback
 * uninformed. A null return means the call was never built.
 */
package com.belnoro.android.base.mediaagent.model;

import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.AudioSplitBean;
import com.belnoro.android.base.bean.BrandPlayBean;
import com.belnoro.android.base.bean.FreqProgramList;
import com.belnoro.android.base.bean.HotRadioFlowBean;
import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.LiveRoomCapacity;
import com.belnoro.android.base.bean.LiveStatus;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.ProgramTime;
import com.belnoro.android.base.mediaplugin.mediaplayrecord.RemoteMediaPlayRecordModel;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MediaServiceImpl extends BaseServiceImpl {
    /**
     * 获取跳过数据
     */
    public Call getAdvSkipData(Map<String, Object> params, AjCallback<ArrayList<AdvSkipItem>> callback) {
        // call starts as null, so a failure before assignment returns null to the presenter. If
        // enqueue itself throws, the built call is still returned.
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getAdvSkipData(params);
            // The extra true argument to BaseCallback appears only here and in
            // checkLightroomCapacity, uploadPlayAbnormal and listenKeyStations. All other methods
            // use the one-argument form.
            call.enqueue(new BaseCallback<ArrayList<AdvSkipItem>>(callback, true));
        } catch (Exception e) {
            // The exception is handed, together with the callback, to callLocalError instead of
            // only being printed.
            callLocalError(callback, e);
        }
        return call;
    }

    public Call checkLightroomCapacity(long phId, AjCallback<LiveRoomCapacity> callback) {
        Call call = null;
        try {
            // The interface declares phId as a String, so the long is converted here. For example,
            // 1024 is sent as phId=1024.
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).checkLightroomCapacity(String.valueOf(phId));
            call.enqueue(new BaseCallback<LiveRoomCapacity>(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getBrandPlayList(Map<String, Object> options, AjCallback<BrandPlayBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getBrandPlayList(options);
            call.enqueue(new BaseCallback<BrandPlayBean>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call uploadPlayAbnormal(long audioId) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).uploadPlayAbnormal(audioId);
            // There is no caller callback for this report, so BaseCallback is given null.
            call.enqueue(new BaseCallback<>(null, true));
        } catch (Exception e) {
            // Only the stack trace is printed, since there is no callback to inform.
            e.printStackTrace();
        }
        return call;
    }

    public Call getLiveStatus(long topicId, long phId, AjCallback<LiveStatus> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getLiveStatus(topicId, phId);
            call.enqueue(new BaseCallback<LiveStatus>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getLiveInfo(long phId, AjCallback<LiveInfo> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getLiveInfo(phId);
            call.enqueue(new BaseCallback<LiveInfo>(callback));
        } catch (Exception e) {
            // Unlike getLiveStatus, a failure here is only printed, so the LiveInfo callback never
            // hears of it.
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取播放列表
     */
    public Call getPlayList(Map<String, Object> options, AjCallback<ArrayList<PlayListItem>> callback) {
        Call call = null;
        try {
            // options is passed as-is, so any key the caller added becomes a query parameter.
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getPlayList(options);
            call.enqueue(new BaseCallback<ArrayList<PlayListItem>>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取节目时长
     */
    public Call getProgramTime(Map<String, Object> options, AjCallback<ProgramTime> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getProgramTime(options);
            call.enqueue(new BaseCallback<ProgramTime>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取下一节目列表
     */
    public Call getNextPlayList(Map<String, Object> params, AjCallback<ArrayList<PlayListItem>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getNextPlayList(params);
            call.enqueue(new BaseCallback<ArrayList<PlayListItem>>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取专辑列表
     */
    public Call getAlbumAudioList(Map<String, Object> params, AjCallback<ArrayList<AudioLibraryItem>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getAlbumAudioList(params);
            call.enqueue(new BaseCallback<ArrayList<AudioLibraryItem>>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 热点电台直播列表
     */
    public Call getHotRadioStreamMediaList(Map<String, Object> params, AjCallback<ArrayList<HotRadioFlowBean>> callback) {
        Call call = null;
        try {
            // params is sent as the POST body rather than as query parameters; see the
            // MediaService declaration.
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getHotRadioStreamMediaList(params);
            call.enqueue(new BaseCallback<ArrayList<HotRadioFlowBean>>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 调频台节目单
     */
    public Call getFrequencyProgramList(long frequencyId, AjCallback<FreqProgramList> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getFrequencyProgramList(frequencyId);
            call.enqueue(new BaseCallback<FreqProgramList>(callback));
        } catch (Exception e) {
            // Here and in every method below, a failure is only printed, and the callback receives
            // no error.
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 关键词电台收听上报
     */
    public Call listenKeyStations(long key, long audio, AjCallback callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).listenKeyStations(key, audio);
            // The callback is raw-typed, and MediaPresenter passes null here.
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 分割直播回听
     */
    public Call getAudioHistorySplit(long action, long id, int i, int c, AjCallback<AudioSplitBean> callback) {
        Call call = null;
        try {
            // Arguments map by position: action goes to the ph_id query and id to topic_id.
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getAudioHistorySplit(action, id, i, c);
            call.enqueue(new BaseCallback<AudioSplitBean>(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call getSingleVoiceList(String phId, String position, AjCallback<ArrayList<PlayListItem>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getSingleVoiceList(phId, position);
            call.enqueue(new BaseCallback<ArrayList<PlayListItem>>(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call getHomeRankPlayList(int type, AjCallback<ArrayList<PlayListItem>> callback) {
        Call call = null;
        try {
            // type is passed straight through without a check here. Only
            // MediaPresenter.getHomeRankPlayList restricts it to 1 or 2.
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getHomeRankPlayList(type);
            call.enqueue(new BaseCallback<ArrayList<PlayListItem>>(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Takes a HashMap rather than a Map to match MediaPresenter's argument. The entries are posted
     * as form fields.
     */
    public Call getMediaPlayRecordList(HashMap<String, Object> params, AjCallback<RemoteMediaPlayRecordModel> callback){
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).getMediaPlayRecordList(params);
            call.enqueue(new BaseCallback<RemoteMediaPlayRecordModel>(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call uploadMediaPlayRecord(Map<String, Object> params, AjCallback<String> callback){
        Call call = null;
        try {
            // The map is serialised as the request body. The call is returned so the presenter can
            // store it in its upload field.
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).uploadMediaPlayRecord(params);
            call.enqueue(new BaseCallback<String>(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call uploadAudioLog(Map<String, Object> params,AjCallback<String> callback){
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(MediaService.class).uploadAudioLog(params);
            // Posted as the body to the host-root index.php path declared in MediaService.
            call.enqueue(new BaseCallback<String>(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }



}
