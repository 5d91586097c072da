/*
 * Wraps each PlayerService endpoint in a method that takes plain arguments and an AjCallback,
 * wraps the callback in a BaseCallback and starts the request asynchronously. A few methods build
 * the request map themselves; the rest forward the caller's values unchanged. Each returns the
 * Call so the caller can cancel it, or null when building the call failed, in which case the
 * failure has already gone to callLocalError from BaseServiceImpl. No state is kept between calls.
 */
package org.velbevik.player.model.service;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.player.model.bean.AudioFav;
import org.velbevik.player.model.bean.AudioInfo;
import org.velbevik.player.model.bean.AudioIsOwner;
import org.velbevik.player.model.bean.AudioTags;
import org.velbevik.player.model.bean.PlayerDetailReplyList;

import retrofit2.Call;

/**
 * Every method follows the same pattern. It builds the call against the "a.belnoro.com" host and
 * enqueues it at once. If an exception occurs, it sends the error to callLocalError so the
 * callback still hears back.
 */
public class PlayerServiceImpl extends BaseServiceImpl {

    public Call getFullScreenReplyList(Map<String, Object> data, final AjCallback<PlayerDetailReplyList> callback) {
        // Starts as null so that a failure before assignment returns null to the caller.
        Call<Result<PlayerDetailReplyList>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(PlayerService.class).getFullScreenReplyList(data);
            // enqueue returns at once and the result reaches callback later through BaseCallback;
            // if enqueue itself throws, the non-null call is still returned and the callback also
            // gets the local error.
            call.enqueue(new BaseCallback<PlayerDetailReplyList>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    public Call deleteCommentByMySelf(String replyId, final AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            // The reply id is sent under the key reply_id in the request body.
            HashMap<String, String> map = new HashMap<>();
            map.put("reply_id", replyId);
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(PlayerService.class).deleteCommentByMySelf(map);
            call.enqueue(new BaseCallback<String>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * ph_ids goes out unchanged as the single ids query value, so the caller joins the ids in
     * whatever format the endpoint expects.
     */
    public Call getAudioLikeByIds(String ph_ids, final AjCallback<ArrayList<AudioFav>> callback) {
        Call<Result<ArrayList<AudioFav>>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(PlayerService.class).getAudioLikeByIds(ph_ids);
            call.enqueue(new BaseCallback<ArrayList<AudioFav>>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * Arguments map in order to login_status, phId, t and p; no checks are made here.
     */
    public Call getAudioInfoById(int loginStatus, long phId, String t, long p, final AjCallback<AudioInfo> callback) {
        Call<Result<AudioInfo>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(PlayerService.class).getAudioInfoById(loginStatus, phId, t, p);
            call.enqueue(new BaseCallback<AudioInfo>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * params are sent as form fields exactly as given, so the caller chooses the keys the endpoint
     * needs; cancelClipAudio follows the same rule.
     */
    public Call postClipAudio(Map<String, Object> params, final AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(PlayerService.class).postClipAudio(params);
            call.enqueue(new BaseCallback<String>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    public Call cancelClipAudio(Map<String, Object> params, final AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(PlayerService.class).cancelClipAudio(params);
            call.enqueue(new BaseCallback<String>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    public Call getAudioTags(long programId, AjCallback<AudioTags> callback) {
        Call<Result<AudioTags>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(PlayerService.class).getAudioTags(programId);
            call.enqueue(new BaseCallback<AudioTags>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    public Call isSuperAdmin(long phId, AjCallback<AudioIsOwner> callback) {
        Call<Result<AudioIsOwner>> call = null;
        try {
            Map<String,String> params = new HashMap<>();
            // The long id is converted to decimal text under ph_id, so 123 goes out as "123".
            params.put("ph_id", String.valueOf(phId));
            call =  AjRetrofit.getInstance().get("a.belnoro.com").create(PlayerService.class).isSuperAdmin(params);
            call.enqueue(new BaseCallback<AudioIsOwner>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    public Call checkClipAudioStatus(long program_id, long phId, final AjCallback<Long> callback) {
        Call<Result<Long>> call = null;
        try {
            // program_id comes first and phId second, matching the programId and phId query
            // parameters.
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(PlayerService.class).checkClipAudioStatus(program_id,phId);
            call.enqueue(new BaseCallback<Long>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }
}
