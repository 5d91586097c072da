/*
 * Sends ban or unban requests for the author of a topic, a reply or a comment through DataManager,
 * keeping a separate token and listener for each of the three. onRecvResult sends each successful
 * result to the listener matching the request type string, passing back the banOperate value
 * stored in that request's parameters. A failure of any type only shows a toast. cancelAll cancels
 * whichever tokens are still set.
 */
package org.velbevik.module.community.model.request.manage;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.activity.MyApplication;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.ToastUtil;

public class BanUserRequest implements OnRecvResultListener {

    private BanTopicUserListener banTopicUserListener;
    private ResultToken banTopicUserToken;
    private ResultToken banReplyUserToken;
    private ResultToken banCommentUserToken;
    private BanReplyUserListener banReplyUserListener;
    private BanCommentUserListener banCommentUserListener;


    /**
     * There is no pending guard: a second call replaces the token and listener, and any result of
     * type user_ban goes to the newest listener.
     */
    public void banTopicUser(long tid, int banOperate, BanTopicUserListener listener) {
        banTopicUserListener = listener;
        HashMap<String, Object> param = new HashMap<String, Object>();
        // banOperate is sent as a string so that onRecvResult can read the same value back from
        // the token's parameters.
        param.put("banOperate", String.valueOf(banOperate));
        param.put("topicId", String.valueOf(tid));
        banTopicUserToken = DataManager.getInstance().getData("user_ban", this, param);
    }

    public void banReplyUser(long replyId, int banOperate, BanReplyUserListener listener) {
        banReplyUserListener = listener;
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("banOperate", String.valueOf(banOperate));
        param.put("replyId", String.valueOf(replyId));
        banReplyUserToken = DataManager.getInstance().getData("reply_user_ban", this, param);
    }


    public void banCommentUser(long commentId, int banOperate, BanCommentUserListener listener) {
        banCommentUserListener = listener;
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("banOperate", String.valueOf(banOperate));
        param.put("commentId", String.valueOf(commentId));
        banCommentUserToken = DataManager.getInstance().getData("comment_user_ban", this, param);
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Reading the value from the request's own parameters means the listener learns which
        // operation this particular request carried.
        String banOperate = StringUtils.getStringData(resultToken.getParametets().get("banOperate"));
        // On failure no listener is called and the token is left set, so cancelAll will still call
        // cancel on it.
        if (!result.getSuccess()) {
            ToastUtil.showToast(MyApplication.getInstance(), (result.getMessage()));
        } else {
            // The cases match the request type names passed to getData; any other type is ignored.
            switch (resultToken.getType()) {
                case "user_ban":
                    banTopicUserToken = null;
                    if (banTopicUserListener != null) banTopicUserListener.banUser(banOperate);
                    break;
                case "reply_user_ban":
                    banReplyUserToken = null;
                    if (banReplyUserListener != null) banReplyUserListener.banUser(banOperate);
                    break;
                case "comment_user_ban":
                    banCommentUserToken = null;
                    if (banCommentUserListener != null)
                        banCommentUserListener.banUser(banOperate);
                    break;
            }
        }
    }


    /**
     * Each token is cancelled and cleared on its own, so a later call starts fresh for any of the
     * three request types.
     */
    public void cancelAll() {
        if (banTopicUserToken != null) {
            banTopicUserToken.cancel();
            banTopicUserToken = null;
        }
        if (banReplyUserToken != null) {
            banReplyUserToken.cancel();
            banReplyUserToken = null;
        }
        if (banCommentUserToken != null) {
            banCommentUserToken.cancel();
            banCommentUserToken = null;
        }
    }


    /**
     * All three listener interfaces receive the banOperate string of their own successful request.
     */
    public interface BanTopicUserListener {
        void banUser(String banOperate);
    }


    public interface BanReplyUserListener {

        void banUser(String banOperate);
    }


    public interface BanCommentUserListener {
        void banUser(String banOperate);
    }
}
