/*
 * Sends "set_topic_top" with program id, topic id, title and an integer action, and forwards the
 * reply to the caller's OnResponse. The sending method, sinkTopic, issues this top request, not
 * "set_topic_sink". One token is held at a time; while it is set, calls are dropped, and
 * onRecvResult clears it when the matching reply arrives. The class has no cancel method.
 */
package org.velbevik.module.community.model.request.manage;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

/**
 * 置顶接口
 */
public class TopRequest implements OnRecvResultListener {
    private OnResponse<String> mOnTopicListResponce;
    private ResultToken mRtTopicList;

    public void sinkTopic(String programId, String tid, int action, String title, OnResponse<String> onTopicListResponce) {
        if (null == mRtTopicList) {
            mOnTopicListResponce = onTopicListResponce;
            HashMap<String, Object> map = new HashMap<>();
            map.put("pid", programId);
            map.put("tid", tid);
            map.put("title", title);
            // The action is sent as a decimal string, so 2 becomes "2".
            map.put("action", String.format("%d", action));
            mRtTopicList = DataManager.getInstance().getData("set_topic_top", this, map);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (null != mOnTopicListResponce) {
            if (result.getSuccess() ) {
                if (resultToken == mRtTopicList) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    // The token is cleared only after onSuccess returns, so a sinkTopic call made
                    // inside onSuccess is ignored.
                    mRtTopicList = null;
                }
            } else {
                // Falls back to a fixed text when the server gives no message; the matching token
                // is cleared.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() : "帖子置顶失败");
                // Here the token is cleared after onFailure returns, unlike the other requests. A
                // sinkTopic call made inside onFailure still finds the token set and is ignored.
                if (resultToken == mRtTopicList) {
                    mRtTopicList = null;
                }
            }
        }
    }
}
