/*
 * Wraps the audio service calls for albums, audio details, likes, listen logging, the user's own
 * and purchased lists, and deleting clip audio. Each kind of request keeps its last Call in its
 * own field. Before a new request of that kind is issued, the previous one is cancelled, so only
 * the newest result of each kind is pending. Related clip audio is fetched through DataManager and
 * tracked by a ResultToken instead of a Call.
 */
package org.velbevik.module.audiolibrary.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.audio.AudioServiceImpl;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.example.ajhttp.retrofit.module.audio.bean.DeleteAudioBean;
import com.example.ajhttp.retrofit.module.audio.bean.PaidAlbum;
import com.example.ajhttp.retrofit.module.audio.bean.RecommendAudios;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseModel;
import org.velbevik.data.UserCenter;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;

import retrofit2.Call;

public class AudioModel extends BaseModel {

    private ResultToken mGetClipToken;
    private Call mCallGetAlbumAudioList;
    private Call mCallDeleteClipAudio;
    private Call mCallLikeAudio;
    private Call mCallGetAudioDetail;
    private Call mCallLogAudioListen;
    private Call mCallGetMyAudioList;
    private Call mCallGetMyPurchasedAlbum;

    /**
     * The service is created once per model instance and shared by all its requests.
     */
    private AudioServiceImpl mService =  AjRetrofit.getInstance().createAudioService();

    public void getMyPurchasedAlbum(int index, int count, AjCallback<ArrayList<PaidAlbum>> onResp) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("index", index);
        param.put("count", count);

        // Cancelling first means paging quickly through purchased albums leaves only the latest
        // index and count request pending.
        cancel(mCallGetMyPurchasedAlbum);
        mCallGetMyPurchasedAlbum = mService.getMyPurchasedAlbum(param, onResp);

    }

    public void getMyAudioList(int index, int count, AjCallback<ArrayList<TopicItem>> onResp) {

        cancel(mCallGetMyAudioList);
        mCallGetMyAudioList = mService.getMyAudioList(index, count, onResp);

    }

    public void logAudioListen(long albumId, long audioId, AjCallback2 onResp) {

        HashMap<String, Object> param = new HashMap<>();
        // The login state is read at call time and sent as 1 or 0.
        int isLogin = UserCenter.getInstance().isLogin() ? 1 : 0;

        param.put("album_id", albumId);
        param.put("audio_id", audioId);
        param.put("login_status", isLogin);
        cancel(mCallLogAudioListen);
        mCallLogAudioListen = mService.logAudioListen(param, onResp);

    }

    public void likeAudio(long phId, int like, int topicType, AjCallback<String> onResp) {

        cancel(mCallLikeAudio);
        mCallLikeAudio = mService.likeAudio(phId, like, topicType, onResp);

    }

    public void getClipAudio(long programId ,long phId, int page, int pageSize, AjCallback<RecommendAudios> onResp) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("programId", programId);
        param.put("phId", phId);
        param.put("page", page);
        param.put("pageSize", pageSize);

        // Any previous clip request's token is cancelled before a new one is requested under the
        // "getRelateAudioList" key.
        cancel(mGetClipToken);
        mGetClipToken = DataManager.getInstance().getData("getRelateAudioList", new OnRecvResultListener() {
            @Override
            public void onRecvResult(Result<?> result, ResultToken resultToken) {

                // The token is cleared once a result arrives, so cancelAll does not cancel a
                // request that has already finished.
                mGetClipToken = null;

                // Success needs both the success flag and non-null data. A successful result with
                // no data goes to onError with the result's code and message.
                if (result.getSuccess() && result.getData() != null) {

                    if (onResp != null) {
                        // The data is cast to RecommendAudios, so the key's result must be of that
                        // type.
                        onResp.onResponse((RecommendAudios)result.getData());
                    }

                } else {
                    if (onResp != null) {
                        onResp.onError(result.getCode(), result.getMessage());
                    }
                }

            }

        }, param);

    }

    public void deleteClipAudio(long programId, long phId, long topicId, int force, int useEraser, AjCallback<DeleteAudioBean> onResp) {

        cancel(mCallDeleteClipAudio);
        mCallDeleteClipAudio = mService.deleteClipAudio(programId, phId, topicId, force, useEraser, onResp);

    }

    public void getAlbumAudioList(long phId, int pageSize, int index, int albumType, AjCallback<ArrayList<AudioLibraryItem>> onResp) {

        cancel(mCallGetAlbumAudioList);
        boolean isLogin = UserCenter.getInstance().isLogin();
        int loginStatus = isLogin ? 1 : 0;
        HashMap<String, Object> param = new HashMap<>();
        param.put("phId", phId);
        param.put("pageSize", pageSize);
        param.put("index", index);
        // login_status is 1 when UserCenter reports a logged-in user, otherwise 0.
        param.put("login_status", loginStatus);
        param.put("albumType", albumType);
        mCallGetAlbumAudioList = mService.getAlbumAudioList(param, onResp);

    }

    public void getAudioDetail(long phId, long topicId, int topicType, AjCallback<AudioDetail> onResp) {

        // Album type defaults to 0.
        getAudioDetail(phId, topicId, topicType, 0, onResp);

    }

    public void getAudioDetail(long phId, long topicId, int topicType, int albumType, AjCallback<AudioDetail> onResp) {

        cancel(mCallGetAudioDetail);
        boolean isLogin = UserCenter.getInstance().isLogin();
        int loginStatus = isLogin ? 1 : 0;
        HashMap<String, Object> param = new HashMap<>();
        param.put("phId", phId);
        param.put("topicType", topicType);
        // The topic id is sent only when positive. A topicId of 0 leaves the key out, so the
        // lookup is by phId and topicType alone.
        if (topicId > 0) {
            param.put("topicId", topicId);
        }
        param.put("login_status", loginStatus);
        param.put("albumType", albumType);
        mCallGetAudioDetail = mService.getAudioDetail(param, onResp);

    }

    /**
     * Cancels the tracked calls listed here and the clip token if one is pending.
     */
    @Override
    public void cancelAll() {

        cancel(mCallLikeAudio);
        cancel(mCallDeleteClipAudio);
        cancel(mCallGetAlbumAudioList);
        cancel(mCallGetAudioDetail);
        cancel(mCallGetMyPurchasedAlbum);

        if (mGetClipToken != null) {
            mGetClipToken.cancel();
        }

    }

}
