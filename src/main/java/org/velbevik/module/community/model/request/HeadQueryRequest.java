/*
 * Sends an "is_topic_can_headline" query for a program id and topic id, and passes the reply text
 * to one OnResponse callback. getIsCanToHead sends only while mRtTopicList is null, and
 * onRecvResult clears it once the matching token's result is reported.
 */
package org.velbevik.module.community.model.request;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class HeadQueryRequest implements OnRecvResultListener {
    private ResultToken mRtTopicList;
    private OnResponse<String> mOnTopicListResponce;

    public void getIsCanToHead(String programId, String tid , OnResponse<String> onResp) {
        if(mRtTopicList == null){
            mOnTopicListResponce = onResp;

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pid", programId);
            param.put("tid", tid);
            mRtTopicList = DataManager.getInstance().getData("is_topic_can_headline", this, param);
        }
    }


    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // onResp must be non-null: otherwise this method does nothing, the token stays set, and
        // every later getIsCanToHead call returns without sending.
        if(mOnTopicListResponce != null) {
            if (result.getSuccess()) {
                // A success for any token other than the held one is dropped without a callback.
                if (resultToken == mRtTopicList) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    mRtTopicList = null;
                }
            } else {
                // Failure clears the token, so later calls can query again.
                if (resultToken == mRtTopicList) {
                    mRtTopicList = null;
                }
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() : "转头条申请失败");
            }
        }
    }
}
