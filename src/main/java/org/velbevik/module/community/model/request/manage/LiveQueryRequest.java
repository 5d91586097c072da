/*
 * Asks "is_topic_can_live" whether a topic may go live, and hands the converted reply or the
 * failure message to the caller's OnResponse. getIsCanLive records the listener and token only
 * when no query is pending. A call made while one is outstanding is dropped, and its listener is
 * never called. onRecvResult settles the pending query when the reply with the same token arrives.
 */
package org.velbevik.module.community.model.request.manage;

import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class LiveQueryRequest implements OnRecvResultListener {

    private OnResponse<String> mOnTopicListResponce;
    private ResultToken mRtTopicList;

    public void getIsCanLive(String programId,String tid,OnResponse<String> onTopicListResponce) {
        if (null == mRtTopicList ) {
            mOnTopicListResponce = onTopicListResponce;
            HashMap<String, Object> map = new HashMap<>();
            map.put("pid", programId);
            map.put("tid", tid);
            // This is logged after both keys are put, so the log line shows pid and tid.
            L.d("hcia","param:"+map);
            mRtTopicList = DataManager.getInstance().getData("is_topic_can_live", this,map);
        }

    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (null != mOnTopicListResponce ) {
            if (result.getSuccess()){
                if (resultToken == mRtTopicList ) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    // A reply for the current token frees the instance for another query.
                    mRtTopicList = null;
                }
            } else {
                if (resultToken == mRtTopicList) {
                    mRtTopicList = null;
                }
                // The token is freed before onFailure runs, so a retry started from inside the
                // callback is accepted.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() :"getIsCanLive 失败");
            }
        }
    }
}
