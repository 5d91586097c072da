/*
 * Wraps the player's network requests and the saved play list. Each request method first cancels
 * the Call held in its own field through BaseModel's cancel. It then issues the new request on the
 * shared PlayerServiceImpl and stores the returned Call, so at most one call of each kind is
 * tracked. cancelAll cancels all six. The play-list methods store and read the radio player's list
 * and position in ACache under fixed keys, returning null or 0 when nothing usable is cached.
 */
package org.velbevik.module.player.model;

import android.content.Context;

import com.belnoro.radio.RadioManager;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.player.PlayerServiceImpl;
import com.example.ajhttp.retrofit.module.player.bean.AudioFav;
import com.example.ajhttp.retrofit.module.player.bean.AudioInfo;
import com.example.ajhttp.retrofit.module.player.bean.AudioTags;
import com.example.ajhttp.retrofit.module.player.bean.PlayerDetailReplyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.base.BaseModel;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;

import retrofit2.Call;

public class PlayerModel extends BaseModel {


    private Call mCallGetAudioInfoById;
    private Call mCallPostClipAudio;
    private Call mCallCheckClipAudioStatus;
    private Call mCallGetAudioTags;
    private Call mCallGetAudioLikeByIds;
    private Call mCallGetFullScreenReplyList;

    /**
     * Created once when the model is constructed and shared by every request method.
     */
    private PlayerServiceImpl mService = AjRetrofit.getInstance().createPlayerService();

    /**
     * 查询全屏播放器下方评论的评论列表
     */
    public void getFullScreenReplyList(long phId, String type, long programId, int albumType, AjCallback<PlayerDetailReplyList> onResp) {

        // The earlier reply-list call is cancelled before the new one is stored in the same field.
        cancel(mCallGetFullScreenReplyList);

        // The server receives login state as 1 when logged in, 0 otherwise.
        int loginStatus = UserCenter.getInstance().isLogin() ? 1 : 0;

        HashMap<String, Object> param = new HashMap<>();
        param.put("phId", phId);
        param.put("t", type);
        param.put("p", programId);
        param.put("login_status", loginStatus);
        param.put("albumType", albumType);

        mCallGetFullScreenReplyList = mService.getFullScreenReplyList(param, onResp);
    }

    /**
     * 获取音频点赞状态
     */
    public void getAudioLikeByIds(String ids, AjCallback<ArrayList<AudioFav>> callback) {
        cancel(mCallGetAudioLikeByIds);

        mCallGetAudioLikeByIds = mService.getAudioLikeByIds(ids, callback);
    }


    public void getAudioInfoById(long phId, String type, long programId, AjCallback<AudioInfo> callback) {
        cancel(mCallGetAudioInfoById);

        boolean isLogin = UserCenter.getInstance().isLogin();

        // Login state is sent as the same 1 or 0 flag used by the reply-list request.
        mCallGetAudioInfoById = mService.getAudioInfoById(isLogin ? 1 : 0, phId, type, programId, callback);
    }

    /**
     * 提交剪辑的音频片段
     */
    public void postClipAudio(Map<String, Object> params, AjCallback<String> callback) {
        cancel(mCallPostClipAudio);

        mCallPostClipAudio = mService.postClipAudio(params, callback);
    }

    /**
     * 获取音频标签
     */
    public void getAudioTags(long programId, AjCallback<AudioTags> callback) {
        cancel(mCallGetAudioTags);

        mCallGetAudioTags = mService.getAudioTags(programId, callback);
    }

    /**
     * 检测音频剪辑状态
     */
    public void checkClipAudioStatus(long programId, long phId, AjCallback<Integer> callback) {
        cancel(mCallCheckClipAudioStatus);

        mCallCheckClipAudioStatus = mService.checkClipAudioStatus(programId, phId, callback);
    }


    /**
     * 存储当前的播放列表
     */
    public void savePlayList(Context context) {

        ACache cacheManager = ACache.get(context);

        // Saves only when the player has items and no phone live room is active; otherwise both
        // keys are removed, so loadPlayList and loadPlayPos later return null and 0.
        if (RadioManager.getInstance().hasPlayListItem() && !ILiveRoomImpl.getInstance().isPhone()) {
            ArrayList<PlayListItem> list = RadioManager.getInstance().getPlayListItems();
            int playPos = RadioManager.getInstance().getPosition();
            cacheManager.put("play_list", list);
            // Stored as an Integer, matching the type check in loadPlayPos.
            cacheManager.put("play_pos", Integer.valueOf(playPos));
        } else {
            cacheManager.remove("play_list");
            cacheManager.remove("play_pos");
        }
    }

    /**
     * 获取之前的播放列表
     */
    public ArrayList<PlayListItem> loadPlayList(Context context) {

        ACache cacheManager = ACache.get(context);

        Object o = cacheManager.getAsObject("play_list");

        // Returns null when the key is missing or holds anything but an ArrayList; the cast does
        // not check element types.
        if (o != null && o instanceof ArrayList) {
            return (ArrayList<PlayListItem>) o;
        }

        return null;
    }

    public int loadPlayPos(Context context) {

        ACache cacheManager = ACache.get(context);

        Object o = cacheManager.getAsObject("play_pos");

        // Falls back to 0 when nothing, or a non-Integer, is cached.
        if (o != null && o instanceof Integer) {
            return (Integer) o;
        } else {
            return 0;
        }
    }

    public long loadPlayTime(Context context) {

        ACache cacheManager = ACache.get(context);

        Object o = cacheManager.getAsObject("play_time");

        // Falls back to 0 when the key is absent or not a Long.
        if (o != null && o instanceof Long) {
            return (Long) o;
        } else {
            return 0;
        }

    }


    @Override
    public void cancelAll() {
        // Cancels every tracked call; the fields keep their Call references.
        cancel(mCallGetAudioLikeByIds);
        cancel(mCallGetFullScreenReplyList);
        cancel(mCallGetAudioInfoById);
        cancel(mCallPostClipAudio);
        cancel(mCallGetAudioTags);
        cancel(mCallCheckClipAudioStatus);
    }
}
