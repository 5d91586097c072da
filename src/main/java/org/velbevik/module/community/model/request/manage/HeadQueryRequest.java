/*
 * Asks the server through "is_topic_can_headline" whether a topic can be moved to the headline,
 * and passes the reply, converted by StringUtils.getStringData, to the caller's OnResponse.
 * getIsCanToHead sends only while no token is held, and onRecvResult frees the token when the
 * reply for it arrives. Unlike the delete and great requests, success here does not also require
 * non-null data.
 */
package org.velbevik.module.community.model.request.manage;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class HeadQueryRequest implements OnRecvResultListener {

    private OnResponse<String> mOnTopicListResponce;
    private ResultToken mRtTopicList;

    public void getIsCanToHead(String programId,String tid,OnResponse<String> onTopicListResponce) {
        if (null == mRtTopicList ) {
            mOnTopicListResponce = onTopicListResponce;
            HashMap<String, Object> map = new HashMap<>();
            map.put("pid", programId);
            map.put("tid",tid);
            mRtTopicList = DataManager.getInstance().getData("is_topic_can_headline", this,map);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (null != mOnTopicListResponce ) {
            if (result.getSuccess() ) {
                if (resultToken == mRtTopicList ) {
                    // onSuccess runs before the token is cleared, so a getIsCanToHead call made
                    // from inside onSuccess is still ignored.
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    // Also reset on failure, so a failed query does not block later calls on this
                    // instance.
                    mRtTopicList = null;
                }
            } else {
                if (resultToken == mRtTopicList ) {
                    mRtTopicList = null;
                }
                // The token was already cleared above, so the listener can start a new query from
                // inside onFailure.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() :"转头条申请失败");
            }
        }

    }
}
