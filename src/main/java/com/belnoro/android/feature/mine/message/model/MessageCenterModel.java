package com.belnoro.android.feature.mine.message.model;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.feature.mine.message.model.bean.ComplexComment;
import com.belnoro.android.feature.mine.message.model.bean.MsgListData;
import com.belnoro.android.feature.mine.message.model.bean.UnreadCountBean;
import com.belnoro.android.feature.mine.message.model.service.MessageCenterServiceImpl;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Holds at most one in-flight call per request kind; starting a new request of a kind cancels the
 * previous one of that kind, so only the latest callback for it can fire.
 */
public class MessageCenterModel extends BaseModel<MessageCenterServiceImpl> {

    private Call getUnreadCountCall;//获取未读消息数
    private Call getMsgListCall;//获取消息列表
    private Call likeReplyCall;//点赞
    private Call postCommentCall;//评论

    public MessageCenterModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(MessageCenterServiceImpl.class);
    }

    public void getUnreadCount(AjCallback<UnreadCountBean> callback){
        // Cancelling first keeps a slow earlier count from arriving after, and overwriting, a
        // newer one.
        cancel(getUnreadCountCall);
        getUnreadCountCall = mService.getUnreadCount(callback);
    }

    public void getMsgList(HashMap<String, Object> params, AjCallback<MsgListData> callback){
        // A new list request supersedes the old one, so an older page cannot land after a refresh.
        cancel(getMsgListCall);
        getMsgListCall = mService.getMsgList(params, callback);
    }

    public void likeReply(long replyId, int type, AjCallback<String> callback){
        // Rapid repeated taps leave only the last like request alive.
        cancel(likeReplyCall);
        likeReplyCall = mService.likeReply(replyId, type, callback);
    }

    public void postComment(HashMap<String, String> params, AjCallback<ComplexComment> callback){
        cancel(postCommentCall);
        postCommentCall = mService.postComment(params, callback);
    }

    @Override
    public void cancelAll() {
        cancel(getUnreadCountCall);
        cancel(getMsgListCall);
        cancel(likeReplyCall);
        cancel(postCommentCall);
    }
}
