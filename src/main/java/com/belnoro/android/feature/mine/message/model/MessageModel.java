/*
 * Sends message-center requests through the service obtained from AjRetrofit, passing each
 * request's parameters and callback straight through. For most request kinds it keeps the returned
 * Call in its own field. Before a new request of that kind starts, it cancels the stored Call, so
 * only the newest one stays tracked. cancelAll then cancels every stored Call at once.
 */
package com.belnoro.android.feature.mine.message.model;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.feature.mine.message.model.bean.GroupMessage;
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage;
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessageBean;
import com.belnoro.android.feature.mine.message.model.service.MessageServiceImpl;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 消息中心model
 */
public class MessageModel extends BaseModel<MessageServiceImpl> {

    /**
     * One field per request kind, each holding only the latest Call of that kind; they start null
     * before the first request.
     */
    private Call msgGetGroupListCall;
    private Call banUserCall;
    private Call deleteMessageCall;
    private Call topMessageCall;
    private Call getMessageListCall;
    private Call postMessageCall;

    public MessageModel() {
        // mService is the field inherited from BaseModel that every request method below goes
        // through.
        mService = AjRetrofit.getInstance().getServiceImpl(MessageServiceImpl.class);
    }

    /**
     * 举报/投诉
     */
    public void postReport(Map<String, Object> params, AjCallback<String> callback){
        // No Call is kept for reports, so cancelAll has nothing to cancel for them.
        mService.postReport(params, callback);
    }

    /**
     * 获取我的讨论组列表
     */
    public void getMessageGroupList(HashMap<String, Object> params, AjCallback<ArrayList<GroupMessage>> callback){
        // The old Call is cancelled before the field is overwritten; otherwise the reference would
        // be lost and cancelAll could no longer reach it.
        cancel(msgGetGroupListCall);
        msgGetGroupListCall = mService.getMessageGroupList(params, callback);
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(HashMap<String, Object> params, AjCallback<PrivateMessageBean> callback){
        cancel(getMessageListCall);
        getMessageListCall = mService.getMessageList(params, callback);
    }

    /**
     * 禁言/拉黑
     */
    public void banMessageUser(String userId, int type, AjCallback<String> callback){
        cancel(banUserCall);
        banUserCall = mService.banMessageUser(userId, type, callback);
    }

    /**
     * 删除消息
     */
    public void deleteMessage(String msgId, AjCallback<String> callback){
        cancel(deleteMessageCall);
        deleteMessageCall = mService.deleteMessage(msgId, callback);
    }

    /**
     * msgId and isTop are passed unchanged to the service.
     */
    public void topMessage(String msgId, int isTop, AjCallback<String> callback){
        cancel(topMessageCall);
        topMessageCall = mService.topMessage(msgId, isTop, callback);
    }

    /**
     * 发送讨论组消息
     */
    public void postMessage(HashMap<String, Object> map, AjCallback<ArrayList<PrivateMessage>> callback){
        // A later send does not cancel one still on its way; only the newest is kept for cancelAll.
        postMessageCall = mService.postMessage(map, callback);
    }

    /**
     * This covers the six stored Calls.
     */
    @Override
    public void cancelAll() {
        cancel(msgGetGroupListCall);
        cancel(banUserCall);
        cancel(deleteMessageCall);
        cancel(topMessageCall);
        cancel(getMessageListCall);
        cancel(postMessageCall);
    }
}
