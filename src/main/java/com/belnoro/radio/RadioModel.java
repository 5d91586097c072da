/*
 * Requests radio data (program times, play lists, random listening lists and single-audio details)
 * through the shared DataManager and hands each outcome to the caller's OnResponse callback. Each
 * request method first cancels any earlier request of the same kind, stores the new callback, and
 * keeps the ResultToken that DataManager returns. onRecvResult later compares the incoming token
 * with the stored tokens by identity to pick the matching branch, clears that token and reports
 * success or failure. Album lists and listen logging go through an AudioModel instead, and
 * cancelAll stops both paths.
 */
package com.belnoro.radio;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseModel;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.RadioTime;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.module.audiolibrary.model.AudioModel;

/**
 * Acts as its own DataManager listener, so every getData call below routes results back into
 * onRecvResult.
 */
class RadioModel extends BaseModel implements OnRecvResultListener {

    /**
     * Owns the AudioModel used for album lists and listen logging; cancelAll also cancels its
     * requests.
     */
    private AudioModel mAudioModel = new AudioModel();

    /**
     * Each callback field holds only the latest caller of its request kind, because a newer call
     * overwrites it before sending.
     */
    private OnResponse<RadioTime> mOnGetProgramTimeListener;
    private OnResponse<ArrayList<PlayListItem>> mOnGetPlayListResp;
    private OnResponse<ArrayList<PlayListItem>> mOnGetRandomListenResp;
    private OnResponse<ArrayList<PlayListItem>> mOnGetSingleAudioResp;

    /**
     * Tokens are compared by identity in onRecvResult, so a result whose token has since been
     * replaced by a newer request matches no branch and is ignored.
     */
    private ResultToken mRtGetProgramTime;
    private ResultToken mRtGetPlayList;
    private ResultToken mRtGetRandomListen;
    private ResultToken mRtGetSingleAudio;

    public void logAudioListen(long phid, long playTime){
        // Passes no callback, so the caller never learns whether logging succeeded.
        mAudioModel.logAudioListen(phid, playTime, null);
    }

    void getProgramTime(long programId, OnResponse<RadioTime> resp){
        // Cancels the previous program-time request so only the newest one can still report back.
        cancel(mRtGetProgramTime);
        mOnGetProgramTimeListener = resp;
        HashMap<String, String> param = new HashMap<>();
        param.put("p", String.valueOf(programId));
        mRtGetProgramTime = DataManager.getInstance().getData("get_program_time", this, param);
    }

    /**
     * Only non-empty arguments become request parameters, so a null or empty value is left out of
     * the map rather than sent blank.
     */
    void getPlayList(String programIds, String audioIds, String type, OnResponse<ArrayList<PlayListItem>> resp){
        cancel(mRtGetPlayList);
        mOnGetPlayListResp = resp;
        HashMap<String, Object> param = new HashMap<>();
        if(!TextUtils.isEmpty(programIds)){
            param.put("id", programIds);
        }
        if(!TextUtils.isEmpty(type)){
            param.put("t", type);
        }
        if(!TextUtils.isEmpty(audioIds)){
            param.put("phid", audioIds);
        }
        mRtGetPlayList = DataManager.getInstance().getData("get_play_list", this, param);
    }

    void getRandomList(OnResponse<ArrayList<PlayListItem>> resp){
        cancel(mRtGetRandomListen);
        mOnGetRandomListenResp = resp;
        HashMap<String, Object> param = new HashMap<>();
        mRtGetRandomListen = DataManager.getInstance().getData("get_rand_listen", this, param);
    }

    void getAlbumAudioList(long phid, int fromYear, int srt, int order, AjCallback<ArrayList<AudioLibraryItem>> resp){
        // Wraps the caller's callback so that a null resp is allowed and a null error message is
        // replaced with a default text.
        mAudioModel.getAlbumAudioList(phid, fromYear, srt, order, new AjCallback<ArrayList<AudioLibraryItem>>() {
            @Override
            public void onResponse(ArrayList<AudioLibraryItem> audioLibraryItems) {
                super.onResponse(audioLibraryItems);
                if(resp != null){
                    resp.onResponse(audioLibraryItems);
                }
            }

            @Override
            public void onError(String error_code, String error_message) {
                super.onError(error_code, error_message);

                if(resp != null){
                    resp.onError(error_code, error_message == null ? "获取专辑列表失败" : error_message);
                }
            }
        });
    }

    /**
     * 获取单集音频详情
     */
    void getSingleAudio(long phid, int topicType, OnResponse<ArrayList<PlayListItem>> resp){
        // Unlike the other request methods, this stores the callback after building the
        // parameters; the order has no effect because nothing is sent until the getData call.
        cancel(mRtGetSingleAudio);

        HashMap<String, Object> param = new HashMap<>();
        param.put("phId", String.valueOf(phid));
        param.put("topicType", String.valueOf(topicType));

        mOnGetSingleAudioResp = resp;

        mRtGetSingleAudio = DataManager.getInstance().getData("get_audio_detail", this, param);
    }

    /**
     * Copies the item's name, id, type, image path and live time into a Program and marks it with
     * f=1. The null listener means no result is delivered here.
     */
    void favoriteProgram(PlayListItem playListItem){
        HashMap<String, Object> param = new HashMap<>();
        Program program = new Program();
        program.name = playListItem.name;
        program.programId = playListItem.programId;
        program.programType = playListItem.programType;
        program.imgPath = playListItem.imgPath;
        program.liveTime = playListItem.liveTime;
        param.put("po", program);
        param.put("f", "1");
        DataManager.getInstance().getData("favorite_program", null, param);
    }

    @Override
    public void cancelAll(){
        // Cancels all four DataManager requests and then the AudioModel's own requests.
        cancel(mRtGetProgramTime);
        cancel(mRtGetPlayList);
        cancel(mRtGetRandomListen);
        cancel(mRtGetSingleAudio);
        mAudioModel.cancelAll();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {

        // Identity match against the stored token, so each branch runs only for the request that
        // is still current.
        if(resultToken == mRtGetProgramTime){
            // Clearing the token before calling back means a later cancel of this kind has nothing
            // left to cancel.
            mRtGetProgramTime = null;
            if(mOnGetProgramTimeListener != null){
                if(hasData(result)){
                    mOnGetProgramTimeListener.onSuccess((RadioTime)result.getData(), null);
                }else {
                    // Reports an empty message on failure, unlike the list branches, which fall
                    // back to a default text.
                    mOnGetProgramTimeListener.onFailure("");
                }
            }
        }else if(resultToken == mRtGetPlayList){
            mRtGetPlayList = null;
            if(mOnGetPlayListResp != null){
                if(hasListData(result)){
                    ArrayList<PlayListItem> data = (ArrayList<PlayListItem>)result.getData();
                    // Also passes the result's "point" meta value to the caller as the second
                    // argument.
                    mOnGetPlayListResp.onSuccess(data, result.getMeta().get("point"));
                }else{
                    mOnGetPlayListResp.onFailure(result.hasMessage() ? result.getMessage() : "获取播放列表失败");
                }
            }
        } else if(resultToken == mRtGetRandomListen){
            mRtGetRandomListen = null;
            if(mOnGetRandomListenResp != null){
                if(hasListData(result)){
                    ArrayList<PlayListItem> data = (ArrayList<PlayListItem>)result.getData();
                    mOnGetRandomListenResp.onSuccess(data, null);
                }else {
                    mOnGetRandomListenResp.onFailure(result.hasMessage() ? result.getMessage() : "获取播放列表失败");
                }
            }
        } else if(resultToken == mRtGetSingleAudio){
            mRtGetSingleAudio = null;
            if(mOnGetSingleAudioResp != null){
                if(hasData(result)){
                    AudioDetail data = (AudioDetail)result.getData();

                    // Treats a detail whose phId is empty or parses to 0 as a deleted audio; for
                    // example, a phId of "0" takes this branch even though the request succeeded.
                    if(StringUtils.isEmptyData(data.phId) || NumberUtil.stringToLong(data.phId) == 0){
                        mOnGetSingleAudioResp.onFailure("该音频已删除");
                    } else {
                        ArrayList<PlayListItem> finalList = new ArrayList<>();
                        // Wraps the single converted item in a one-element list so callers can
                        // share the play-list callback type.
                        finalList.add(ConvertHelper.convertToItem(data));
                        mOnGetSingleAudioResp.onSuccess(finalList, null);
                    }

                } else {
                    mOnGetSingleAudioResp.onFailure(result.hasMessage() ? result.getMessage() : "获取专辑列表失败");
                }
            }
        }
    }
}
