/*
 * Sends requests about audio replies, likes, info, tags and clipping. Each method builds a
 * PlayerService client from HttpUtil for one fixed base URL and starts the matching request with
 * enqueue. It hands the caller's AjCallback to a BaseCallback together with the call, so results
 * arrive only through that callback. The methods share no state and all follow the same build,
 * enqueue, return order.
 */
package com.example.ajhttp.retrofit.module.player;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.player.bean.AudioFav;
import com.example.ajhttp.retrofit.module.player.bean.AudioInfo;
import com.example.ajhttp.retrofit.module.player.bean.AudioTags;
import com.example.ajhttp.retrofit.module.player.bean.PlayerDetailReplyList;
import com.example.ajhttp.retrofit.service.PlayerService;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class PlayerServiceImpl extends BaseServiceImpl {
    public Call getFullScreenReplyList(Map<String,Object> page, AjCallback<PlayerDetailReplyList> callback) {
        String baseUrl = "http://a.radioapp.example";
        // Starts as null so the method can still return after a failure. If getRetrofit, create or
        // the service method throws, null is returned; if only enqueue throws, the built call is
        // returned anyway.
        Call<Result<PlayerDetailReplyList>> call=null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(PlayerService.class).getFullScreenReplyList(page);
            // Retrofit's enqueue runs the request asynchronously. The caller's callback is reached
            // only through the BaseCallback wrapper, which also receives the call itself.
            call.enqueue(new BaseCallback<>(call,callback));
        }catch (Exception e){
            // Exceptions are printed and swallowed here. Nothing in this catch invokes the
            // callback, so a null return is the only sign that the request was never built.
            e.printStackTrace();
        }
        // The returned Call is what the caller can use to cancel the request through Retrofit's
        // Call.cancel.
        return call;
    }

    public Call getAudioLikeByIds(String audioIds, AjCallback<ArrayList<AudioFav>> callback) {
        String baseUrl = "http://a.radioapp.example";
        Call<Result<ArrayList<AudioFav>>> call=null;
        try {
            // The like state for several audios comes back as one list of AudioFav, read through
            // its getPhId and isLike.
            call = HttpUtil.getRetrofit(baseUrl).create(PlayerService.class).getAudioLikeByIds(audioIds);
            call.enqueue(new BaseCallback<>(call,callback));
        }catch (Exception e){
            e.printStackTrace();
        }
        return call;
    }

    public Call getAudioInfoById(int login_status,long phId,String type,long programId, AjCallback<AudioInfo> callback) {
        String baseUrl = "http://a.radioapp.example";
        Call<Result<AudioInfo>> call=null;
        try {
            // All four arguments go to PlayerService.getAudioInfoById unchanged and in the same
            // order. The reply fills an AudioInfo with clip, like and favorite state.
            call = HttpUtil.getRetrofit(baseUrl).create(PlayerService.class).getAudioInfoById(login_status,phId,type,programId);
            call.enqueue(new BaseCallback<>(call,callback));
        }catch (Exception e){
            e.printStackTrace();
        }
        return call;
    }

    public Call postClipAudio(Map<String,Object> page, AjCallback<String> callback) {
        String baseUrl = "http://a.radioapp.example";
        Call<Result<String>> call=null;
        try {
            // The page map is passed unchanged to postClipAudio, and the reply payload is typed as
            // a plain String.
            call = HttpUtil.getRetrofit(baseUrl).create(PlayerService.class).postClipAudio(page);
            call.enqueue(new BaseCallback<>(call,callback));
        }catch (Exception e){
            e.printStackTrace();
        }
        return call;
    }

    public Call getAudioTags(long programId, AjCallback<AudioTags> callback){
        String baseUrl = "http://a.radioapp.example";
        Call<Result<AudioTags>> call=null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(PlayerService.class).getAudioTags(programId);
            call.enqueue(new BaseCallback<>(call,callback));
        }catch (Exception e){
            e.printStackTrace();
        }
        return call;
    }
    /**
     * 判断是否能剪辑
     * **/
    public Call checkClipAudioStatus(long programId,long phId, AjCallback<Integer> callback) {
        String baseUrl = "http://a.radioapp.example";
        Call<Result<Integer>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(PlayerService.class).checkClipAudioStatus(programId, phId);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
