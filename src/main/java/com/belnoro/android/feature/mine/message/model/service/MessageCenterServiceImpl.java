/*
 * Client-side entry points for the message center: the unread counters, the paged message list,
 * liking a reply and posting a comment. Every method gets a Retrofit client for one host from the
 * AjRetrofit singleton, creates the MessageCenterService proxy, calls the matching interface
 * method and enqueues it with the caller's AjCallback wrapped in a BaseCallback, so the answer
 * arrives asynchronously. The returned Call lets the caller cancel the request. The methods share
 * no fields, so they can be called in any order.
 */
package com.belnoro.android.feature.mine.message.model.service;

import com.belnoro.android.feature.mine.message.model.bean.ComplexComment;
import com.belnoro.android.feature.mine.message.model.bean.MsgListData;
import com.belnoro.android.feature.mine.message.model.bean.UnreadCountBean;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Each method builds a Call on the host and enqueues it; if that throws, the exception goes to
 * callLocalError and the returned Call may be null.
 */
public class MessageCenterServiceImpl extends BaseServiceImpl {

    /**
     * The request carries no parameters and no body.
     */
    public Call getUnreadCount(AjCallback<UnreadCountBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageCenterService.class)
                    .getUnreadCount();
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getMsgList(HashMap<String, Object> params, AjCallback<MsgListData> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageCenterService.class)
                    .getMsgList(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * replyId and type are sent as the query parameters r and l of like_reply.php.
     */
    public Call likeReply(long replyId, int type, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageCenterService.class)
                    .likeReply(replyId, type);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Each entry of params becomes one form-encoded field of the POST.
     */
    public Call postComment(HashMap<String, String> params, AjCallback<ComplexComment> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageCenterService.class)
                    .postComment(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
}
