/*
 * Sends a request of type "set_topic_headline" carrying the program id, topic id, title and
 * action, and reports the outcome to one OnResponse callback. toHead is ignored while a token is
 * held; onRecvResult releases the token after it reports.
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

public class HeadRequest implements OnRecvResultListener {
    private ResultToken mRtTopicList;
    private OnResponse<String> mOnTopicListResponce;

    public void toHead(String programId, long tid, String title , String action, OnResponse<String> onResp) {
        if(mRtTopicList == null){
            mOnTopicListResponce = onResp;

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pid", programId);
            // tid goes into the map as a boxed Long, while pid, title and action stay strings.
            param.put("tid", tid);
            param.put("title", title);
            param.put("action", action);
            L.d("hcia", "转头条 param:" + param);
            mRtTopicList = DataManager.getInstance().getData("set_topic_headline", this, param);
        }
    }


    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if(mOnTopicListResponce != null) {
            // Failure is reported for any token, even one that is not current; success is reported
            // only when resultToken is the held token, so a success for an older token is dropped.
            if (!result.getSuccess()) {
                // Failure clears mRtTopicList, so later toHead calls are accepted.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() : "转头条失败");
                mRtTopicList = null;
            } else {
                if (resultToken == mRtTopicList) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    mRtTopicList = null;
                }
            }

        }
    }
}
