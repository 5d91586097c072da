/*
 * Sends one "delete_topic" request through DataManager and routes the reply to the caller's
 * OnResponse. deleteTopic stores the listener and keeps the token that getData returns. While that
 * token is set, further calls are dropped and the stored listener is not replaced. onRecvResult
 * clears the token when the matching reply arrives, and cancleAll cancels and clears it early.
 */
package org.velbevik.module.community.model.request.manage;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class DelTopicRequest implements OnRecvResultListener {

    private OnResponse<String> mOnTopicListResponce;
    private ResultToken deleteTopicToken;

    public void deleteTopic( String programId,String tid,final OnResponse<String> onTopicListResponce) {
        if (null == deleteTopicToken) {
            mOnTopicListResponce = onTopicListResponce;
            HashMap<String, Object> map = new HashMap<>();
            map.put("t", tid);
            map.put("p", programId);
            // Unlike the other manage requests here, the program and topic ids go under the keys
            // "p" and "t" rather than "pid" and "tid".
            deleteTopicToken = DataManager.getInstance().getData("delete_topic", this,map);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (null != mOnTopicListResponce ) {
            // A successful result with null data falls into the failure branch, so the caller gets
            // onFailure rather than onSuccess.
            if (result.getSuccess() && null != result.getData()) {
                if (resultToken == deleteTopicToken) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    deleteTopicToken = null;
                }
            } else {
                if (resultToken == deleteTopicToken) {
                    deleteTopicToken = null;
                }
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() : "");
            }
        }
    }
    public void cancleAll() {
        if (deleteTopicToken != null) {
            deleteTopicToken.cancel();
            deleteTopicToken = null;
        }
    }
}
