/*
 * Starts asynchronous reply and comment requests against one base URL through ReplyService. Each
 * method builds the Retrofit client, gets the call, enqueues it and returns it. Exceptions are
 * printed and swallowed, giving null if the call was never created. Calls with a payload go
 * through BaseCallback and an AjCallback typed to the result. The two delete calls use a raw
 * Result with BaseCallback2 and AjCallback2, so their callers get no typed data. Parameter maps
 * are handed to the service unchanged, so their keys must already match what the endpoint expects.
 */
package com.example.ajhttp.retrofit.module.reply;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseCallback2;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.reply.bean.TopicReplyId;
import com.example.ajhttp.retrofit.service.ReplyService;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class ReplyServiceImpl extends BaseServiceImpl {

    /**
     * The result is a TopicReplyId whose two ids arrive as strings.
     */
    public Call postAudioReply(Map<String, Object> params, final AjCallback<TopicReplyId>ajCallback){
        String url = "http://a.audio-host.example";
        Call<Result<TopicReplyId>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(ReplyService.class).postAudioReply(params);
            call.enqueue(new BaseCallback<TopicReplyId>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Unlike postAudioReply, the result here is a plain String.
     */
    public Call postReply(Map<String, Object> params, final AjCallback<String>ajCallback){
        String url = "http://a.audio-host.example";
        Call<Result<String>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(ReplyService.class).postReply(params);
            call.enqueue(new BaseCallback<String>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Results reach listAjCallback as an ArrayList of Reply, each with null-safe getters.
     */
    public Call getReplyList(Map<String, Object> params, final AjCallback<ArrayList<Reply>>listAjCallback){
        String url = "http://a.audio-host.example";
        Call<Result<ArrayList<Reply>>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(ReplyService.class).getReplyList(params);
            call.enqueue(new BaseCallback<ArrayList<Reply>>(call, listAjCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * isLike is passed on as an int without any range check.
     */
    public Call likeReply(long replyId, int isLike, final AjCallback<String>ajCallback){
        String url = "http://a.audio-host.example";
        Call<Result<String>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(ReplyService.class).likeReply(replyId,isLike);
            call.enqueue(new BaseCallback<String>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * useEraser is passed on unchanged, and the outcome only reaches ajCallback2, with no typed
     * payload.
     */
    public Call deleteReply(long replyId, int useEraser, final AjCallback2 ajCallback2){
        String url = "http://a.audio-host.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(ReplyService.class).deleteReply(replyId,useEraser);
            call.enqueue(new BaseCallback2(call, ajCallback2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * commentId is an int here, matching Reply's commentId, while ComplexComment keeps it as a
     * long. The ComplexComment result can be turned into a Reply with resetReply.
     */
    public Call getCommentList(long replyId,long forUserId, int commentId, final AjCallback<ComplexComment>ajCallback){
        String url = "http://a.audio-host.example";
        Call<Result<ComplexComment>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(ReplyService.class).getCommentList(replyId,forUserId,commentId);
            call.enqueue(new BaseCallback<ComplexComment>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;

    }

    /**
     * The payload type is Object, so callers must cast whatever arrives.
     */
    public Call postComment(Map<String, Object> params, final AjCallback<Object>ajCallback){
        String url = "http://a.audio-host.example";
        Call<Result<Object>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(ReplyService.class).postComment(params);
            call.enqueue(new BaseCallback<Object>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Follows the same pattern as deleteReply, keyed by commentId instead of replyId.
     */
    public Call deleteComment(long commentId, int useEraser, final AjCallback2 ajCallback2){
        String url = "http://a.audio-host.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(ReplyService.class).deleteComment(commentId,useEraser);
            call.enqueue(new BaseCallback2(call, ajCallback2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

}
