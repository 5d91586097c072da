/*
 * Turns each ReplyService endpoint into an asynchronous request. Each method builds the Retrofit
 * proxy from the client registered under "api.example", creates the Call, and enqueues it with a
 * BaseCallback that relays the outcome to the given AjCallback. It then returns the Call so
 * ReplyModel can cancel it later. Any exception while building or enqueuing is sent through
 * callLocalError instead. The method then returns null if creation failed, or the created Call if
 * only enqueue failed. The moderation and self-delete methods pack their string arguments into a
 * HashMap body.
 */
package com.belnoro.android.feature.content.comment.model.service;

import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.TopicReplyId;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ReplyServiceImpl extends BaseServiceImpl {

    public Call postAudioReply(Map<String, String> params, AjCallback<TopicReplyId> onResp) {
        // call stays null if the proxy or Call cannot be created, and ReplyModel then stores null
        // for this operation.
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).postAudioReply(params);
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            // Failures before the request is under way reach onResp through callLocalError rather
            // than BaseCallback, so the caller still gets exactly one error callback.
            callLocalError(onResp, e);
        }
        return call;
    }


    public Call postReply(Map<String, String> params, AjCallback<TopicReplyId> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).postReply(params);
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;
    }


    public Call getReplyList(Map<String, Object> params, AjCallback<ArrayList<Reply>> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).getReplyList(params);
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;
    }


    /**
     * 给回复点赞
     *
     * @param r      回复id
     */
    public Call likeReply(long r, int l, AjCallback<String> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).likeReply(r, l);
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;
    }

    /**
     * 删除回复
     */
    public Call deleteReply(long r,int useEraser, AjCallback<String> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).deleteReply(r,useEraser);
            // The extra true argument to BaseCallback is passed by every delete method here except
            // deleteCommentAdmin. List, post and like calls use the one-argument form.
            call.enqueue(new BaseCallback<>(onResp, true));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;
    }


    /**
     * 回复评论列表
     *
     * @param r      回复id
     */
    public Call getCommentList(long r, long s, int c, AjCallback<ComplexComment> onResp) {
        Call call = null;
        try {
            // showType is fixed to "txt" here, so callers cannot request another type.
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).getCommentList(r, s, c, "txt");
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;
    }

    /**
     * 发表评论
     **/
    public Call postComment(Map<String, String> params, AjCallback<ComplexComment> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).postComment(params);
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;
    }


    /**
     * 删除回复评论
     */
    public Call deleteComment(long commentId,int showEraser, AjCallback<String> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).deleteComment(commentId,showEraser);
            // The comment id and eraser flag go out as the "commentId" and "useEraser" query
            // values.
            call.enqueue(new BaseCallback(onResp, true));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;

    }


    public Call deleteOtherReply(String topicId, String resourceId, AjCallback<String> onResp) {
        Call call = null;
        try {
            // The body carries the topic id under "t" and the reply id under "r", both as the
            // strings the caller supplied.
            HashMap<String, String> params = new HashMap<>();
            params.put("t", topicId);
            params.put("r", resourceId);
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).deleteOtherReply(params);
            call.enqueue(new BaseCallback(onResp, true));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;
    }


    public Call deleteOtherComments(String resourceId, String commentId, AjCallback<String> onResp) {
        Call call = null;
        try {
            // The body carries the resource id under "r" and the comment id under "c".
            HashMap<String, String> params = new HashMap<>();
            params.put("r", resourceId);
            params.put("c", commentId);
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).deleteOtherComments(params);
            call.enqueue(new BaseCallback(onResp, true));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;
    }


    public Call deleteCommentByMySelf(String commentId, AjCallback<String> onResp) {
        Call call = null;
        try {
            HashMap<String, String> params = new HashMap<>();
            // The comment id is sent under the key "reply_id".
            params.put("reply_id", commentId);
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).deleteCommentByMySelf(params);
            call.enqueue(new BaseCallback(onResp, true));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;
    }

    /**
     * 删除回复
     */
    public Call deleteReplyAdmin(long r, long t, AjCallback onResp) {
        Call call = null;
        try {
            // r is the resource id and t the message id, matching ReplyModel.deleteReplyAdmin.
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).deleteReplyAdmin(r, t);
            call.enqueue(new BaseCallback(onResp, true));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;
    }

    /**
     * 管理回复评论
     */
    public Call deleteCommentAdmin(long commentId, long r, AjCallback<ComplexComment> onResp) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(ReplyService.class).deleteCommentAdmin(commentId, r);
            // This deletion uses the one-argument BaseCallback, unlike the other delete methods.
            call.enqueue(new BaseCallback<>(onResp));
        } catch (Exception e) {
            callLocalError(onResp, e);
        }
        return call;

    }
}
