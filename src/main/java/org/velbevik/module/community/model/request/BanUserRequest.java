/*
 * Sends three kinds of ban request, against a topic, a reply or a comment id, through DataManager
 * and routes each result back to the listener given for that kind. Each ban method records its
 * listener, builds a string parameter map and keeps the ResultToken returned by getData;
 * onRecvResult then picks the branch by the token's type string. One instance can have one request
 * of each kind in flight, and cancelAll cancels whatever tokens are still held.
 */
package org.velbevik.module.community.model.request;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.activity.MyApplication;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.ToastUtil;

public class BanUserRequest implements OnRecvResultListener {

    /**
     * One token per request kind; each is set by the matching ban method and cleared on success or
     * by cancelAll.
     */
    private ResultToken banTopicUserToken;
    private ResultToken banReplyUserToken;
    private ResultToken banCommentUserToken;
    private BanTopicUserListener banTopicUserListener;
    private BanReplyUserListener banReplyUserListener;
    private BanCommentUserListener banCommentUserListener;

    public interface BanTopicUserListener{
        void banUser(String banOperate);
    }
    public interface BanReplyUserListener{
        void banUser(String banOperate);
    }
    public interface BanCommentUserListener{
        void banUser(String banOperate);
    }

    /**
     * There is no guard on a pending call: a second banTopicUser replaces the stored token and
     * listener, so the earlier request's success reaches the newer listener. Both values go in as
     * strings, e.g. topicId 42 and banOperate 1 give {"banOperate":"1","topicId":"42"} under type
     * "user_ban".
     */
    public void banTopicUser(long topicId, int banOperate, BanTopicUserListener banTopicUserListener){

        this.banTopicUserListener = banTopicUserListener;

        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("banOperate", String.valueOf(banOperate));
        parameter.put("topicId", String.valueOf(topicId));
        banTopicUserToken = DataManager.getInstance().getData("user_ban", this, parameter);
    }

    public void banReplyUser(long replyId, int banOperate, BanReplyUserListener banReplyUserListener){

        this.banReplyUserListener = banReplyUserListener;

        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("banOperate", String.valueOf(banOperate));
        parameter.put("replyId", String.valueOf(replyId));
        banReplyUserToken = DataManager.getInstance().getData("reply_user_ban", this, parameter);
    }

    public void banCommentUser(long commentId, int banOperate, BanCommentUserListener banCommentUserListener){

        this.banCommentUserListener = banCommentUserListener;

        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("banOperate", String.valueOf(banOperate));
        parameter.put("commentId", String.valueOf(commentId));
        banCommentUserToken = DataManager.getInstance().getData("comment_user_ban", this, parameter);
    }

    public void onRecvResult(Result<?> result, ResultToken resultToken) {

        // Reads banOperate back from the token's own parameters, so the listener gets the text
        // that was sent, e.g. "1", not an int.
        String banOperate = StringUtils.getStringData(resultToken.getParametets().get("banOperate"));

        // On failure only a toast with the server message is shown; no listener is called and the
        // token stays set, so cancelAll will still cancel it.
        if(!result.getSuccess()){

            ToastUtil.showToast(MyApplication.getInstance(), result.getMessage());
        }
        else{

            // The type string must match the one passed to getData in the ban methods; an unknown
            // type falls through the switch and nothing happens.
            switch (resultToken.getType()) {

                case "user_ban":

                    banTopicUserToken = null;

                    if(banTopicUserListener != null){

                        banTopicUserListener.banUser(banOperate);
                    }

                    break;
                case "reply_user_ban":

                    banReplyUserToken = null;

                    if(banReplyUserListener != null){

                        banReplyUserListener.banUser(banOperate);
                    }

                    break;
                case "comment_user_ban":

                    banCommentUserToken = null;

                    if(banCommentUserListener != null){

                        banCommentUserListener.banUser(banOperate);
                    }

                    break;
            }
        }
    }

    public void cancelAll(){

        if(banTopicUserToken != null){

            banTopicUserToken.cancel();
            banTopicUserToken = null;
        }

        if(banReplyUserToken != null){

            banReplyUserToken.cancel();
            banReplyUserToken = null;
        }

        if(banCommentUserToken != null){

            banCommentUserToken.cancel();
            banCommentUserToken = null;
        }
    }
}
