/*
 * Fetches radio data from DataManager by request name and routes each answer to the caller's
 * OnResponse. Each getter cancels the earlier request of its kind, stores the new callback and
 * keeps the returned ResultToken. onRecvResult then matches the incoming token by reference to
 * find which request answered, clears that token, validates the data and calls onSuccess or
 * onFailure. A newer request of the same kind replaces the token, so only the latest request of
 * each kind can reach its callback. favoriteProgram is sent with no listener, so nothing comes
 * back to this class.
 */
package com.belnoro;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.entity.PlayInfo;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.module.audiolibrary.model.bean.AudioDetail;
import org.velbevik.module.audiolibrary.model.bean.AudioItem;

public class RadioModel implements OnRecvResultListener {
    /**
     * One callback per request kind. Each is replaced on the next request of that kind and is not
     * cleared after an answer.
     */
    private OnResponse<RadioTime> mOnGetProgramTimeListener;
    private OnResponse<ArrayList<PlayListItem>> mOnGetPlayListResp;
    private OnResponse<ArrayList<PlayListItem>> mOnGetRandomListenResp;
    private OnResponse<ArrayList<AudioItem>> mOnGetAlbumAudioListResp;
    private OnResponse<AudioDetail> mOnGetSingleAudioResp;

    /**
     * Each token is non-null while its request is pending and set to null when its answer is
     * handled; cancelToken skips null ones.
     */
    private ResultToken mRtGetProgramTime;
    private ResultToken mRtGetPlayList;
    private ResultToken mRtGetRandomListen;
    private ResultToken mRtGetAlbumAudioList;
    private ResultToken mRtGetSingleAudio;

    /**
     * 获取节目的时间表
     *
     * @param programId
     * @param resp
     */
    public void getProgramTime(long programId, OnResponse<RadioTime> resp) {
        // Cancels any earlier schedule request; even if its answer still arrived, its token would
        // no longer equal mRtGetProgramTime and would be ignored.
        cancleToken(mRtGetProgramTime);
        mOnGetProgramTimeListener = resp;
        HashMap<String, String> param = new HashMap<>();
        param.put("p", String.valueOf(programId));
        mRtGetProgramTime = DataManager.getInstance().getData("get_program_time", this, param);
    }

    /**
     * 获取播放列表
     *
     * @param ids
     * @param phId
     * @param type
     * @param playInfo
     * @param resp
     */
    public void getPlayList(String ids, String phId, String type, PlayInfo playInfo, OnResponse<ArrayList<PlayListItem>> resp) {
        cancleToken(mRtGetPlayList);
        mOnGetPlayListResp = resp;
        HashMap<String, Object> param = new HashMap<>();
        // Empty or null arguments are left out of the request instead of being sent as blanks.
        if (!TextUtils.isEmpty(ids)) {
            param.put("id", ids);
        }
        if (!TextUtils.isEmpty(type)) {
            param.put("t", type);
        }
        if (!TextUtils.isEmpty(phId)) {
            param.put("phid", phId);
        }
        // playInfo rides along as the token's object and is read back with getObject() when the
        // answer arrives.
        mRtGetPlayList = DataManager.getInstance().getData("get_play_list", this, param, playInfo);
    }

    /**
     * 获取播客的随机听列表
     *
     * @param resp
     */
    public void getRandomList(OnResponse<ArrayList<PlayListItem>> resp) {
        cancleToken(mRtGetRandomListen);
        mOnGetRandomListenResp = resp;
        HashMap<String, Object> param = new HashMap<>();
        mRtGetRandomListen = DataManager.getInstance().getData("get_rand_listen", this, param);
    }

    /**
     * 获取专辑单集列表
     *
     * @param phId
     * @param pageSize
     * @param index
     * @param playInfo
     * @param resp
     */
    public void getAlbumAudioList(long phId, int pageSize, int index, PlayInfo playInfo, OnResponse<ArrayList<AudioItem>> resp) {
        cancleToken(mRtGetAlbumAudioList);
        mOnGetAlbumAudioListResp = resp;
        HashMap<String, Object> param = new HashMap<>();
        param.put("phId", phId);
        // pageSize is sent only when positive, while index is always sent, even when 0. phId goes
        // in as a long here, not as a string.
        if (pageSize > 0) {
            param.put("pageSize", pageSize);
        }
        param.put("index", index);
        mRtGetAlbumAudioList = DataManager.getInstance().getData("get_album_audio_list", this, param, playInfo);
    }

    /**
     * 获取单个播客信息
     *
     * @param phId
     * @param topicType
     * @param resp
     */
    public void getSingleAudio(long phId, int topicType, OnResponse<AudioDetail> resp) {
        cancleToken(mRtGetSingleAudio);
        HashMap<String, Object> param = new HashMap<>();
        // Both values are sent as strings, unlike getAlbumAudioList, which puts phId in as a
        // number.
        param.put("phId", String.valueOf(phId));
        param.put("topicType", String.valueOf(topicType));
        mOnGetSingleAudioResp = resp;
        mRtGetSingleAudio = DataManager.getInstance().getData("get_audio_detail", this, param);
    }

    /**
     * 收藏节目
     */
    public void favoriteProgram(PlayListItem playListItem) {
        HashMap<String, Object> param = new HashMap<>();
        Program userOperate = new Program();
        userOperate.name = playListItem.name;
        userOperate.programId = playListItem.programId;
        userOperate.programType = playListItem.programType;
        userOperate.imgPath = playListItem.imgPath;
        userOperate.liveTime = playListItem.liveTime;
        param.put("po", userOperate);
        param.put("f", "1");
        // The listener is null and no token is kept, so the result is not delivered and cancelAll
        // cannot cancel this request.
        DataManager.getInstance().getData("favorite_program", null, param);
    }

    /**
     * 取消所有
     */
    public void cancelAll() {
        // Only cancels; tokens and callbacks keep their values until the next request or answer
        // replaces them.
        cancleToken(mRtGetProgramTime);
        cancleToken(mRtGetPlayList);
        cancleToken(mRtGetRandomListen);
        cancleToken(mRtGetAlbumAudioList);
        cancleToken(mRtGetSingleAudio);
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (resultToken == mRtGetProgramTime) {
            mRtGetProgramTime = null;
            if (mOnGetProgramTimeListener != null) {
                if (hasData(result)) {
                    mOnGetProgramTimeListener.onSuccess((RadioTime) result.getData(), null);
                } else {
                    mOnGetProgramTimeListener.onFailure("");
                }
            }
        } else if (resultToken == mRtGetPlayList) {
            // The PlayInfo is read from the token before the field is cleared, since the token is
            // the only place it was kept.
            PlayInfo playInfo = (PlayInfo) mRtGetPlayList.getObject();
            mRtGetPlayList = null;
            if (mOnGetPlayListResp != null) {
                if (hasListData(result)) {
                    //set each playItem plsource;
                    ArrayList<PlayListItem> playItems = (ArrayList<PlayListItem>) result.getData();
                    // A playSource of 0 leaves items untouched. Otherwise each item gets its own
                    // new PlayInfo holding just that playSource.
                    if (playInfo != null && playInfo.playSource != 0) {
                        for (PlayListItem tempItem : playItems) {
                            tempItem.setPlayInfo(new PlayInfo(playInfo.playSource));
                        }
                    }
                    // The "point" entry from the result meta goes to the caller as the second
                    // onSuccess argument.
                    mOnGetPlayListResp.onSuccess(playItems, result.getMeta().get("point"));
                } else {
                    // The server message is used when present; otherwise a fixed play-list failure
                    // text is sent.
                    mOnGetPlayListResp.onFailure(result.hasMessage() ? result.getMessage() : "获取播放列表失败");
                }
            }
        } else if (resultToken == mRtGetRandomListen) {
            mRtGetRandomListen = null;
            if (mOnGetRandomListenResp != null) {
                // An empty list counts as failure here, because hasListData requires at least one
                // item.
                if (hasListData(result)) {
                    ArrayList<PlayListItem> playItems = (ArrayList<PlayListItem>) result.getData();
                    mOnGetRandomListenResp.onSuccess(playItems, null);
                } else {
                    mOnGetRandomListenResp.onFailure(result.hasMessage() ? result.getMessage() : "获取播放列表失败");
                }
            }
        } else if (resultToken == mRtGetAlbumAudioList) {
            PlayInfo playInfo = (PlayInfo) mRtGetAlbumAudioList.getObject();
            mRtGetAlbumAudioList = null;
            if (mOnGetAlbumAudioListResp != null) {
                // Album lists use hasData, not hasListData, so an empty list reaches onSuccess as
                // an empty ArrayList.
                if (hasData(result)) {
                    ArrayList<AudioItem> audioItems = (ArrayList<AudioItem>) result.getData();
                    // Every AudioItem's playSource is overwritten with the request's playSource
                    // when it is non-zero.
                    if (playInfo != null && playInfo.playSource != 0) {
                        for (AudioItem tempItem : audioItems) {
                            tempItem.playSource = playInfo.playSource;
                        }
                    }
                    mOnGetAlbumAudioListResp.onSuccess(audioItems, null);
                } else {
                    mOnGetAlbumAudioListResp.onFailure(result.hasMessage() ? result.getMessage() : "获取专辑列表失败");
                }
            }
        } else if (resultToken == mRtGetSingleAudio) {
            mRtGetSingleAudio = null;
            if (mOnGetSingleAudioResp != null) {
                if (hasData(result)) {
                    AudioDetail audioDetail = (AudioDetail) result.getData();
                    // A detail whose phId is empty, or parses to 0, is reported as a deleted
                    // audio. For example, phId "0" gives onFailure even though the request
                    // succeeded.
                    if (StringUtils.isEmptyData(audioDetail.phId) || NumberUtil.stringToLong(audioDetail.phId) == 0) {
                        mOnGetSingleAudioResp.onFailure("该音频已删除");
                    } else {
                        mOnGetSingleAudioResp.onSuccess(audioDetail, null);
                    }
                } else {
                    // Uses the same fallback text as the album list when the server sends no
                    // message.
                    mOnGetSingleAudioResp.onFailure(result.hasMessage() ? result.getMessage() : "获取专辑列表失败");
                }
            }
        }
    }

    /**
     * 判断数据是否正常
     *
     * @param result
     * @return
     */
    private boolean hasData(final Result<?> result) {
        // Fails on a null result, an unsuccessful result or null data.
        return result != null && result.getSuccess() && result.getData() != null;
    }

    /**
     * 判断列表数据是否为空
     *
     * @param result
     * @return
     */
    private boolean hasListData(final Result<?> result) {
        // Assumes the data is an ArrayList. For example, a successful result with a list of size 0
        // returns false.
        return hasData(result) && ((ArrayList<?>) result.getData()).size() > 0;
    }

    /**
     * 取消请求
     *
     * @param token
     */
    private void cancleToken(ResultToken token) {
        if (token != null) {
            token.cancel();
        }
    }
}
