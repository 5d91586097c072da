package org.velbevik.module.community.model.request.manage;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class AdminDeleteTopicRequest implements OnRecvResultListener {

    private OnResponse<String> mOnTopicListResponce;
    private ResultToken deleteTopicToken;

    /**
     * delete topic as admin
     */
    public void deleteTopic(String tid, OnResponse<String> OnResp) {
        // Only one delete may be pending at a time; further calls are ignored until a result
        // arrives or cancleAll is called.
        if (deleteTopicToken == null) {
            mOnTopicListResponce = OnResp;
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("topicId", tid);
            deleteTopicToken = DataManager.getInstance().getData("delete_topic_admin", this, param);
        }

    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (mOnTopicListResponce != null) {
            // On failure the pending token is cleared, so a later deleteTopic call can be sent.
            if (!result.getSuccess()) {
                if (resultToken == deleteTopicToken) {
                    deleteTopicToken = null;
                }
                mOnTopicListResponce.onFailure((result.hasMessage() ? result.getMessage() : ""));
            } else {
                if (resultToken == deleteTopicToken) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    deleteTopicToken = null;
                }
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
