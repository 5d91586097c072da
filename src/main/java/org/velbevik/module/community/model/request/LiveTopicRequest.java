/*
 * Sends a "set_topic_live" request with program id, topic id and title, and reports the result to
 * one OnResponse callback. liveTopic sends only while liveTopicToken is null; onRecvResult or
 * cancleAll clears it, after which a new request can go out.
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

/**
 * Only one request at a time.
 */
public class LiveTopicRequest implements OnRecvResultListener {
    private ResultToken liveTopicToken;
    private OnResponse<String> mOnTopicListResponce;

    public void liveTopic(String programId, long tid , String title, OnResponse<String> onResp) {
        if(liveTopicToken == null){
            mOnTopicListResponce = onResp;

            HashMap<String, Object> param = new HashMap<String, Object>();
            L.d("hcia", "param:" + param);
            param.put("pid", programId);
            param.put("tid", tid);
            param.put("title", title);
            liveTopicToken = DataManager.getInstance().getData("set_topic_live", this, param);
        }
    }


    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if(mOnTopicListResponce != null) {
            if (!result.getSuccess()) {
                liveTopicToken = null;
                // With no server message, onFailure receives an empty string rather than a default
                // text.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage():"");
            } else {
                // A success for a token other than the held one, such as one already cleared by
                // cancleAll, is ignored.
                if (resultToken == liveTopicToken) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    liveTopicToken = null;
                }
            }
        }
    }

    /**
     * Cancels the pending token and clears it, so the next liveTopic call is sent; the callback
     * stored earlier is kept until the next call replaces it.
     */
    public void cancleAll() {
        if (liveTopicToken != null) {
            liveTopicToken.cancel();
            liveTopicToken = null;
        }
    }
}
