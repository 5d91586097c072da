/*
 * Callback-style wrappers over MessageService. Each method gets a client for one host from
 * AjRetrofit, creates the MessageService proxy, invokes the endpoint with its arguments and
 * enqueues the Call with the caller's AjCallback wrapped in a BaseCallback. The returned Call is
 * what a caller keeps in order to cancel. No state is shared between the methods, so each request
 * stands alone.
 */
package com.belnoro.android.feature.mine.message.model.service;

import com.belnoro.android.feature.mine.message.model.bean.GroupMessage;
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage;
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessageBean;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Each method builds a Call on the host and enqueues it; if that throws, the exception goes to
 * callLocalError and the returned Call may be null.
 */
public class MessageServiceImpl extends BaseServiceImpl {

    /**
     * Unlike the other methods that take a map, this one accepts any Map, not only a HashMap. Its
     * entries become query parameters of the report endpoint.
     */
    public Call postReport(Map<String, Object> params, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageService.class)
                    .postReport(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * MessageGroupFragment fills params with i, the offset of the first group, and c, the page
     * size. It treats a page shorter than c as the last page.
     */
    public Call getMessageGroupList(HashMap<String, Object> params, AjCallback<ArrayList<GroupMessage>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageService.class)
                    .getMessageGroupList(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * The entries of params become query parameters. The answer is a single PrivateMessageBean,
     * not a list.
     */
    public Call getMessageList(HashMap<String, Object> params, AjCallback<PrivateMessageBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageService.class)
                    .getMessageList(params);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * type is passed through unchanged as the type query parameter; callers decide its values.
     */
    public Call banMessageUser(String userId, int type, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageService.class)
                    .banMessageUser(userId, type);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * msgId is sent as msg_id. MessageGroupFragment passes a group id here to delete a whole
     * group.
     */
    public Call deleteMessage(String msgId, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageService.class)
                    .deleteMessage(msgId);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * When this call succeeds, MessageGroupFragment reloads from offset 0 so the new pin order
     * shows.
     */
    public Call topMessage(String msgId, int isTop, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageService.class)
                    .topMessage(msgId, isTop);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * The map is form-encoded into the POST body. The answer is the list of PrivateMessage items
     * that the server returns.
     */
    public Call postMessage(HashMap<String, Object> map, AjCallback<ArrayList<PrivateMessage>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance()
                    .get("a.host.example")
                    .create(MessageService.class)
                    .postMessage(map);
            call.enqueue(new BaseCallback(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
}
