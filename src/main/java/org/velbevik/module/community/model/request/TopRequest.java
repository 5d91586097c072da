/*
 * Sends a "set_topic_top" request with program id, topic id, title and an integer action, and
 * reports the result to one OnResponse callback. The method named sinkTopic sends only while
 * mRtTopicList is null; onRecvResult clears it after reporting.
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
 * Only one request at a time. There is no cancel.
 */
public class TopRequest implements OnRecvResultListener {
    private ResultToken mRtTopicList;
    private OnResponse<String> mOnTopicListResponce;

    public void sinkTopic(String programId, long tid , int action, String title, OnResponse<String> onResp) {
        if(mRtTopicList == null){
            mOnTopicListResponce = onResp;

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pid", programId);
            // tid is stored as a boxed Long and action as decimal text, e.g. action 1 becomes "1".
            param.put("tid", tid);
            param.put("title", title);
            param.put("action",String.format("%d",action));
            mRtTopicList = DataManager.getInstance().getData("set_topic_top", this, param);
        }
    }


    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // onResp must be non-null; with null nothing is reported and the token stays set, so every
        // later call returns without sending.
        if(mOnTopicListResponce != null) {
            if (!result.getSuccess()) {
                // The failure branch also clears mRtTopicList.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage():"帖子置顶失败");
                mRtTopicList = null;
            } else {
                // Only the held token's success reaches onSuccess; the reply data goes through
                // StringUtils.getStringData first.
                if (resultToken == mRtTopicList) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    mRtTopicList = null;
                }
            }
        }
    }
}
