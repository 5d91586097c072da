/*
 * Sends a "set_topic_sink" request for a topic with an integer action and reports the result to
 * one OnResponse callback. sinkTopic sends only while mRtTopicList is null, and onRecvResult
 * clears it, so each new request waits for the previous reply.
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
 * Only one request at a time. It has no cancel method.
 */
public class SinkRequest implements OnRecvResultListener {
    private ResultToken mRtTopicList;
    private OnResponse<String> mOnTopicListResponce;

    public void sinkTopic(String programId, String tid , int action, OnResponse<String> onResp) {
        if(mRtTopicList == null){
            mOnTopicListResponce = onResp;

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pid", programId);
            param.put("tid", tid);
            // The action int becomes decimal text, e.g. 0 becomes "0".
            param.put("action",String.format("%d",action));
            mRtTopicList = DataManager.getInstance().getData("set_topic_sink", this, param);
        }
    }


    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if(mOnTopicListResponce != null) {
            // Any failure, whichever token it carries, reaches onFailure with the server message
            // or the default text, and frees the slot for the next sinkTopic call.
            if (!result.getSuccess()) {
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage():"帖子沉底失败");
                mRtTopicList = null;
            } else {
                // Only the current token counts as success, and then it is cleared.
                if (resultToken == mRtTopicList) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    mRtTopicList = null;
                }
            }
        }
    }


}
