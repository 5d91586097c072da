/*
 * Sends a "set_topic_lock" request for a topic with an integer action and reports the result to
 * one OnResponse callback. lockTopic runs only while lockTopicToken is null; a reported result or
 * cancleAll clears the token.
 */
package org.velbevik.module.community.model.request;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

/**
 * Only one request at a time.
 */
public class LockTopicRequest implements OnRecvResultListener {
    private ResultToken lockTopicToken;
    private OnResponse<String> mOnTopicListResponce;

    public void lockTopic(String programId, String tid , int action, OnResponse<String> onResp) {
        if(lockTopicToken == null){
            mOnTopicListResponce = onResp;

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pid", programId);
            param.put("tid", tid);
            // The action int is formatted as decimal text, e.g. 1 becomes "1".
            param.put("action",String.format("%d",action));
            lockTopicToken = DataManager.getInstance().getData("set_topic_lock", this, param);
        }
    }


    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if(mOnTopicListResponce != null) {
            if (!result.getSuccess()) {
                // Failure clears lockTopicToken too, so a later lockTopic call is sent.
                lockTopicToken = null;
                // With no server message, onFailure receives an empty string.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage():"");
            } else {
                // A success carrying any other token is ignored and leaves lockTopicToken as it
                // is.
                if (resultToken == lockTopicToken) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    lockTopicToken = null;
                }
            }
        }
    }

    /**
     * Cancels a pending lock request and frees the slot; with nothing pending it does nothing.
     */
    public void cancleAll() {
        if (lockTopicToken != null) {
            lockTopicToken.cancel();
            lockTopicToken = null;
        }
    }
}
