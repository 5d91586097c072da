/*
 * Wraps the audio endpoints of AudioServiceImpl for callers: each public method assembles request
 * parameters, adds the login flag where the server expects it, and hands a callback to the
 * service. Each request kind owns one Call field. A method first passes that field's previous
 * value to the inherited cancel and then stores the new Call, so the field refers to the newest
 * request of its kind. cancelAll walks every field, for use when the owner of the model goes away.
 */
package com.belnoro.android.base.download.model;

import com.belnoro.android.base.bean.AudioAlbumTypeBean;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioLibrary;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.AudioUpdateInfo;
import com.belnoro.android.base.bean.localbean.LocalAudioLibrary;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.download.model.service.AudioServiceImpl;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class AudioModel extends BaseModel<AudioServiceImpl> {

    /**
     * Only read by getAudioLibrary, which sends it as the string "3" in the filter parameter.
     */
    public static final int REVIEW = 3;//测评批次

    /**
     * One slot per request kind; a slot can hold null when the service could not build the
     * request, because AudioServiceImpl then returns null.
     */
    private Call mCallLikeAudio;
    private Call mCallGetAlbumAudioList;
    private Call mCallGetAudioDetail;
    private Call mCallGetAudioLasttimeByIds;
    private Call mCallGetAudioLibrary;
    private Call mCallGetAudioAlbumType;

    public AudioModel() {
        // The service is fetched from the AjRetrofit singleton once per model instance, so every
        // request of this model goes through the same AudioServiceImpl.
        mService = AjRetrofit.getInstance().getServiceImpl(AudioServiceImpl.class);
    }

    /**
     * 批量获取批次的时长修改时间
     * @param id 以逗号分隔的批次id
     * @param onResp
     */
    public void getAudioLasttimeByIds(String id, int type, AjCallback<ArrayList<AudioUpdateInfo>> onResp){
        // Overwriting the field without this step would lose the handle to the earlier request,
        // and cancelAll could no longer reach it.
        cancel(mCallGetAudioLasttimeByIds);
        mCallGetAudioLasttimeByIds = mService.getAudioLasttimeByIds(id, type, onResp);
    }

    /**
     * 点赞/取消点赞批次
     * @param ph_id
     * @param actionType
     * @param topicType
     * @param onResp
     */
    public void likeAudio(long ph_id, int actionType, int topicType, AjCallback<String> onResp){
        cancel(mCallLikeAudio);
        mCallLikeAudio = mService.likeAudio(ph_id, actionType, topicType, onResp);
    }

    /**
     * 获取批次列表
     * @param ph_id
     * @param limit
     * @param start
     * @param albumType
     * @param onResp
     */

    public void getAlbumAudioList(long ph_id, int limit, int start, int albumType, AjCallback<ArrayList<AudioLibraryItem>> onResp){
        cancel(mCallGetAlbumAudioList);
        // login_status is 1 for a signed-in user and 0 otherwise, read when the method runs; a
        // later login does not change a request already sent.
        int logonStatus = UserCenter.getInstance().isLogin()?1:0;
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("phId", ph_id);
        parmas.put("pageSize", limit);
        // The names change on the way out: limit is sent as pageSize and start as page. The values
        // stay boxed numbers here, whereas getAudioLibrary converts them to strings.
        parmas.put("page", start);
        parmas.put("login_status", logonStatus);
        parmas.put("albumType", albumType);
        mCallGetAlbumAudioList = mService.getAlbumAudioList(parmas, onResp);
    }

    /**
     * 获取批次详情
     * @param ph_id
     * @param subType
     * @param phType
     * @param onResp
     */

    public void getAudioDetail(long ph_id, long subType, int phType, AjCallback<AudioDetail> onResp){
        // This shorter overload fixes albumType to 0.
        getAudioDetail(ph_id, subType, phType, 0, onResp);
    }

    public void getAudioDetail(long ph_id, long subType, int phType, int albumType, AjCallback<AudioDetail> onResp){
        cancel(mCallGetAudioDetail);
        int logonStatus = UserCenter.getInstance().isLogin()?1:0;
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("phId", ph_id);
        parmas.put("topicType", phType);
        // topic_id is included only for a positive subType. For example, a subType of 0 or -1
        // leaves the key out, and the server gets only phId, topicType, login_status and
        // albumType.
        if (subType > 0){
            parmas.put("topic_id", subType);
        }
        parmas.put("login_status", logonStatus);
        parmas.put("albumType", albumType);
        // This map goes out as a POST body, not as query parameters; see
        // AudioService.getAudioDetail.
        mCallGetAudioDetail = mService.getAudioDetail(parmas, onResp);
    }

    /**
     * 获取音像馆批次列表
     * @param programId 栏目id
     * @param pagesize  数量
     * @param start     第几页
     * @param onResp
     */
    public void getAudioLibrary(long programId, int pagesize, int start, AjCallback<LocalAudioLibrary> onResp){
        cancel(mCallGetAudioLibrary);
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("programId", programId);
        parmas.put("filter", String.valueOf(REVIEW));
        parmas.put("pageSize", String.valueOf(pagesize));
        parmas.put("page", String.valueOf(start));
        // The caller's callback is not handed to the service directly. This adapter receives the
        // raw AudioLibrary and converts it into a LocalAudioLibrary before passing it on.
        mCallGetAudioLibrary = mService.getAudioLibrary(parmas, new AjCallback<AudioLibrary>(){
            @Override
            public void onResponse(AudioLibrary audioLibrary) {
                // super.onResponse runs even when onResp is null, so the base callback behaviour
                // happens whatever the caller passed.
                super.onResponse(audioLibrary);
                if (onResp == null){
                    return;
                }
                onResp.onResponse(new LocalAudioLibrary(audioLibrary));
            }

            @Override
            public void onError(String erroCode, String errorMessage) {
                super.onError(erroCode, errorMessage);
                if (onResp == null){
                    return;
                }
                // A null server message is replaced by a fixed fallback text so the caller always
                // receives a message; the error code is passed through unchanged.
                onResp.onError(erroCode, errorMessage != null?errorMessage:"获取音像馆失败");
            }
        });
    }


    /**
     * 获取批次 皮肤 样式
     * @param id
     * @param onResp
     */
    public void getAudioAlbumType(String id, String currentIds, AjCallback<AudioAlbumTypeBean> onResp){
        cancel(mCallGetAudioAlbumType);
        Map<String, Object> parmas = new HashMap<>();
        // Null or empty arguments are left out rather than sent blank; if both are empty, the
        // request carries an empty body map.
        if (null != id && id.length() > 0) {
            parmas.put("phId", id);
        }
        if (null != currentIds && currentIds.length() > 0) {
            parmas.put("topicId", currentIds);
        }
        mCallGetAudioAlbumType = mService.getAudioAlbumType(parmas, onResp);
    }



    @Override
    public void cancelAll(){
        // This covers all six Call fields; any new request kind needs its field listed here too.
        cancel(mCallLikeAudio);
        cancel(mCallGetAlbumAudioList);
        cancel(mCallGetAudioDetail);
        cancel(mCallGetAudioLasttimeByIds);
        cancel(mCallGetAudioLibrary);
        cancel(mCallGetAudioAlbumType);
    }


}
