/*
 * Sends the media feature's network requests for playlists, live rooms, programme schedules,
 * rankings and play records on behalf of UI code, and keeps the latest Call of each kind. Each
 * request method hands its arguments to MediaServiceImpl, which builds and enqueues the Retrofit
 * call and reports back through the given AjCallback. The returned Call is stored in a field. Most
 * methods first hand that field's previous Call to cancel, so each field holds only the latest
 * request of its kind. onDestroy runs cancelAll, which hands every stored Call to cancel.
 */
package com.belnoro.android.base.mediaagent.model;

import android.text.TextUtils;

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
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.common.BasePresenter;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.mediaplugin.mediaplayrecord.RemoteMediaPlayRecordModel;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MediaPresenter extends BaseModel<MediaServiceImpl> implements BasePresenter {
    /**
     * Each field holds the most recent Call returned for one kind of request. A field can be null
     * if no request was made yet, or if MediaServiceImpl failed to build the call and returned
     * null.
     */
    private Call mCallCheckLightroomCapacity;
    private Call mCallGetPlayList;
    private Call mCallGetProgramTime;
    private Call mCallGetNextPlayList;
    private Call mAudioSplit;
    private Call mCallGetAlbumAudioList;
    private Call mCallGetKeywordPlayList;
    private Call mCallListenKeywordStation;
    private Call mCallHomeRankMusicList;
    private Call mCallHomeRankVoiceList;
    private Call mCallGetSingleVoiceList;
    private Call mCallGetFrequencyProgramList;
    private Call mCallGetLiveStatus;
    private Call mCallLiveInfo;
    private Call mCallGetBrandPlayList;
    private Call mCallGetHotRadioStreamList;
    private Call mCallGetMediaPlayRecord;
    private Call mCallUploadMediaPlayRecord;
    private Call mCallUploadAudioLog;
    private Call mCallGetAdvSkipData;


    public MediaPresenter() {
        // The service wrapper is fetched once here, and every request method below goes through
        // this mService.
        mService = AjRetrofit.getInstance().getServiceImpl(MediaServiceImpl.class);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        cancelAll();
    }

    /**
     * Covers all twenty Call fields. A request whose Call is never stored, such as
     * uploadPlayAbnormal, is outside its reach.
     */
    @Override
    public void cancelAll() {
        cancel(mCallCheckLightroomCapacity);
        cancel(mCallGetPlayList);
        cancel(mCallGetProgramTime);
        cancel(mCallGetNextPlayList);
        cancel(mCallGetAlbumAudioList);
        cancel(mCallGetKeywordPlayList);
        cancel(mCallListenKeywordStation);
        cancel(mCallHomeRankMusicList);
        cancel(mCallHomeRankVoiceList);
        cancel(mCallGetSingleVoiceList);
        cancel(mCallGetFrequencyProgramList);
        cancel(mCallGetLiveStatus);
        cancel(mCallLiveInfo);
        cancel(mAudioSplit);
        cancel(mCallGetBrandPlayList);
        cancel(mCallGetMediaPlayRecord);
        cancel(mCallUploadMediaPlayRecord);
        cancel(mCallUploadAudioLog);
        cancel(mCallGetAdvSkipData);
        cancel(mCallGetHotRadioStreamList);
    }

    public void checkLightroomCapacity(long phId, AjCallback<LiveRoomCapacity> callback) {
        // This is the pattern most methods follow: hand the previous Call of this kind to cancel,
        // then store the new one. phId stays a long here, and the service turns it into a string
        // for the query.
        cancel(mCallCheckLightroomCapacity);
        mCallCheckLightroomCapacity = mService.checkLightroomCapacity(phId, callback);
    }

    /**
     * 获取跳过数据
     */
    public void getAdvSkipData(long phId, AjCallback<ArrayList<AdvSkipItem>> callback) {
        cancel(mCallGetAdvSkipData);
        // The id travels in the request body map under the key ph_id, not as a query parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("ph_id", phId);
        mCallGetAdvSkipData = mService.getAdvSkipData(params, callback);
    }

    /**
     * 品牌电台接口
     */
    public void getBrandPlayList(Map<String, Object> options, AjCallback<BrandPlayBean> callback) {
        // The selected location's position is written into the caller's own map before sending.
        // options must therefore be non-null and mutable, any existing position entry is
        // overwritten, and the caller sees the extra key afterwards.
        cancel(mCallGetBrandPlayList);
        // 位置信息
        options.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());
        mCallGetBrandPlayList = mService.getBrandPlayList(options, callback);
    }

    /**
     * 播放异常
     *
     * @param audioId 音频id
     */
    public void uploadPlayAbnormal(long audioId) {
        // The returned Call is discarded, so neither cancel nor cancelAll can reach this report,
        // and no result comes back to the caller.
        mService.uploadPlayAbnormal(audioId);
    }

    /**
     * 获取直播状态
     *
     * @param topicId 主题id
     * @param phId    节目直播id
     */
    public void getLiveStatus(long topicId, long phId, AjCallback<LiveStatus> callback) {
        // Unlike its neighbours, this method does not hand the previous status request to cancel
        // first. The field is simply overwritten, so cancelAll reaches only the latest one.
        mCallGetLiveStatus = mService.getLiveStatus(topicId, phId, callback);
    }

    /**
     * 调频台节目单
     *
     * @param frequencyId 调频台id
     */
    public void getFrequencyProgramList(long frequencyId, AjCallback<FreqProgramList> callback) {
        cancel(mCallGetFrequencyProgramList);
        mCallGetFrequencyProgramList = mService.getFrequencyProgramList(frequencyId, callback);
    }

    public void getSingleVoiceList(String topicId, String id, AjCallback<ArrayList<PlayListItem>> callback) {
        cancel(mCallGetSingleVoiceList);
        // topicId is sent as the phId query parameter and id as position, following the
        // declaration in MediaService.
        mCallGetSingleVoiceList = mService.getSingleVoiceList(topicId, id, callback);
    }

    /**
     * 获取直播详情
     *
     * @param phId 直播id
     */
    public void getLiveInfo(long phId, AjCallback<LiveInfo> callback) {
        cancel(mCallLiveInfo);
        mCallLiveInfo = mService.getLiveInfo(phId, callback);
    }

    /**
     * 获取播放列表
     */
    public void getPlayList(HashMap<String, Object> options, AjCallback<ArrayList<PlayListItem>> callback) {
        cancel(mCallGetPlayList);
        // The caller's options map is passed through unchanged, so its keys become the query
        // parameter names.
        mCallGetPlayList = mService.getPlayList(options, callback);
    }

    /**
     * 获取节目时长
     *
     * @param p 节目id
     */
    public void getProgramTime(String p, AjCallback<ProgramTime> callback) {
        cancel(mCallGetProgramTime);
        Map<String, Object> options = new HashMap<>();
        // A null or empty p leaves the map empty, so the request carries no p parameter at all.
        // For example, p = null sends no query, while p = "42" sends p=42.
        if (!TextUtils.isEmpty(p)) {
            options.put("p", p);
        }
        mCallGetProgramTime = mService.getProgramTime(options, callback);
    }

    /**
     * 获取下一节目列表
     */
    public void getNextPlayList(String id, AjCallback<ArrayList<PlayListItem>> callback) {
        cancel(mCallGetNextPlayList);
        Map<String, Object> params = new HashMap<>();
        // Same rule as getProgramTime: a null or empty id omits the id parameter entirely.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        mCallGetNextPlayList = mService.getNextPlayList(params, callback);
    }

    /**
     * 获取专辑列表
     */
    public void getAlbumAudioList(HashMap params, AjCallback<ArrayList<AudioLibraryItem>> callback) {
        cancel(mCallGetAlbumAudioList);
        mCallGetAlbumAudioList = mService.getAlbumAudioList(params, callback);
    }

    /**
     * 热点电台直播列表
     */
    public void getHotRadioStreamMediaList(HashMap params, AjCallback<ArrayList<HotRadioFlowBean>> callback) {
        cancel(mCallGetHotRadioStreamList);
        mCallGetHotRadioStreamList = mService.getHotRadioStreamMediaList(params, callback);
    }

    /**
     * 上报关键词电台收听
     */
    public void listenKeyStations(long keyId, long audioId) {
        // No callback is passed, so the caller learns nothing of the outcome. The previous report
        // of this kind is still handed to cancel first.
        cancel(mCallListenKeywordStation);
        mCallListenKeywordStation = mService.listenKeyStations(keyId, audioId, null);
    }

    /**
     * 分割直播回听
     */
    public void getAudioSplitList(long action, long id, int i, int c, AjCallback<AudioSplitBean> callback) {
        cancel(mAudioSplit);
        // Arguments map to the query by position: action becomes ph_id, id becomes topic_id, and i
        // and c are sent unchanged.
        mAudioSplit = mService.getAudioHistorySplit(action, id, i, c, callback);
    }

    /**
     * 获取首页排行榜
     */
    public void getHomeRankPlayList(int type, AjCallback<ArrayList<PlayListItem>> callback) {
        // Type 1 selects the music list and type 2 the voice list. Any other value, for example 0,
        // reports error code -1 to the callback without touching the network. If the callback is
        // also null, nothing happens at all.
        if (type == 1) {
            getHomeRankMusicList(callback);
        } else if (type == 2) {
            getHomeRankVoiceList(callback);
        } else if (callback != null) {
            callback.onError("-1", "无内容");
        }
    }

    /**
     * 获取热播音乐榜
     */
    public void getHomeRankMusicList(AjCallback<ArrayList<PlayListItem>> callback) {
        // Music and voice rankings use separate fields, so fetching one does not cancel a pending
        // fetch of the other.
        cancel(mCallHomeRankMusicList);
        mCallHomeRankMusicList = mService.getHomeRankPlayList(1, callback);

    }

    /**
     * 获取热播口播榜（语音）
     */
    public void getHomeRankVoiceList(AjCallback<ArrayList<PlayListItem>> callback) {
        cancel(mCallHomeRankVoiceList);
        mCallHomeRankVoiceList = mService.getHomeRankPlayList(2, callback);

    }


    /**
     * 获取云记录
     */
    public void getMediaPlayRecordList(HashMap<String, Object> params, AjCallback<RemoteMediaPlayRecordModel> callback) {
        cancel(mCallGetMediaPlayRecord);
        mCallGetMediaPlayRecord = mService.getMediaPlayRecordList(params, callback);
    }

    /**
     * 上传云记录
     */
    public void uploadMediaPlayRecord(HashMap<String, Object> params, AjCallback<String> callback) {
        // Uploads skip the cancel step. Each new upload overwrites the field, so cancelAll reaches
        // only the latest one.
        mCallUploadMediaPlayRecord = mService.uploadMediaPlayRecord(params, callback);
    }

    /**
     * 上报听码数据
     */
    public void uploadAudioLog(HashMap<String, Object> params, AjCallback<String> callback) {
        // Same as uploadMediaPlayRecord: no cancel first, and only the most recent log upload
        // stays in the field.
        mCallUploadAudioLog = mService.uploadAudioLog(params, callback);
    }
}
