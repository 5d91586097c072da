/*
 * Sends an "is_topic_can_live" query for a program id and topic id, and returns the reply text to
 * one OnResponse callback. getIsCanLive sends only while mRtTopicList is null; onRecvResult clears
 * that token on any failure and on success of the matching token.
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

public class LiveQueryRequest implements OnRecvResultListener {
    private ResultToken mRtTopicList;
    private OnResponse<String> mOnTopicListResponce;

    public void getIsCanLive(String programId, String tid , OnResponse<String> onResp) {
        // A call made while a query is pending is dropped: its onResp is never stored or called.
        if(mRtTopicList == null){
            mOnTopicListResponce = onResp;

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pid", programId);
            param.put("tid", tid);
            L.d("hcia", "param:" + param);
            mRtTopicList = DataManager.getInstance().getData("is_topic_can_live", this, param);
        }
    }


    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if(mOnTopicListResponce != null) {
            // Failure clears the token, so later getIsCanLive calls can query again.
            if (!result.getSuccess()) {
                mRtTopicList = null;
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() : "getIsCanLive 失败");
            } else {
                // The reply data is passed through StringUtils.getStringData and handed to
                // onSuccess together with the result's meta.
                if (resultToken == mRtTopicList) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    mRtTopicList = null;
                }

            }


        }
    }
}
