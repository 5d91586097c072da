/*
 * Asks the server, via DataManager type "set_topic_great", to change a topic's state, and reports
 * the outcome to one OnResponse callback. addGreatTopic sends only while no token is held;
 * onRecvResult clears the token when it reports success or failure.
 */
package org.velbevik.module.community.model.request;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class GreatRequest implements OnRecvResultListener {
    private ResultToken mRtTopicList;
    private OnResponse<String> mOnTopicListResponce;

    public void addGreatTopic(String programId, String tid , OnResponse<String> onResp) {
        // A call made while a request is pending returns silently, without sending and without
        // replacing the stored onResp.
        if(mRtTopicList == null){
            mOnTopicListResponce = onResp;

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pid", programId);
            param.put("tid", tid);
            mRtTopicList = DataManager.getInstance().getData("set_topic_great", this, param);
        }
    }


    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if(mOnTopicListResponce != null) {
            // A success without data counts as failure here: onFailure gets the server message, or
            // the default text if there is none.
            if (result.getSuccess() && result.getData() != null) {
                if (resultToken == mRtTopicList) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    mRtTopicList = null;
                }
            } else {
                // Failure clears mRtTopicList, so a later addGreatTopic call can retry.
                mRtTopicList = null;
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() : "帖子加精华失败");
            }
        }
    }


}
