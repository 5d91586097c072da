/*
 * Sends an "is_topic_can_top" query for a program id and topic id and hands the reply text to one
 * OnResponse callback. getIsCanTop sends only while mRtTopicList is null; onRecvResult clears it
 * for the matching token, whether the result is success or failure.
 */
package org.velbevik.module.community.model.request;

import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class TopQueryRequest implements OnRecvResultListener {
    private ResultToken mRtTopicList;
    private OnResponse<String> mOnTopicListResponce;

    public void getIsCanTop(String programId, String tid , OnResponse<String> onResp) {
        // A call while a query is pending returns without sending and keeps the earlier onResp.
        if(mRtTopicList == null){
            mOnTopicListResponce = onResp;

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pid", programId);
            param.put("tid", tid);
            L.d("hcia", "param:" + param);
            mRtTopicList = DataManager.getInstance().getData("is_topic_can_top", this, param);
        }
    }


    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if(mOnTopicListResponce != null) {
            // Failure of the current token clears it, so later getIsCanTop calls can run.
            if (!result.getSuccess()) {
                if (resultToken == mRtTopicList) {
                    mRtTopicList = null;
                }
                // A failure for a stale token still calls onFailure, but leaves the current token
                // in place.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() : "getIsCanTop失败");
            } else {
                // A success for a stale token is dropped silently, and the pending query stays
                // blocked until its own result arrives.
                if (resultToken == mRtTopicList) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    mRtTopicList = null;
                }

            }


        }
    }
}
