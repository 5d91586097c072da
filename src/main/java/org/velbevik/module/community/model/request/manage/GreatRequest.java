/*
 * The request is sent through DataManager.getData, and every reply comes back through
 * onRecvResult. If addGreatTopic was given a null listener, the reply is dropped without clearing
 * the token, and the instance then accepts no further calls.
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
 * Sends "set_topic_great" for a topic; a second call is ignored until a reply clears
 * mRtTopicList.
 */
public class GreatRequest implements OnRecvResultListener {

    private OnResponse<String> mOnTopicListResponce;
    private ResultToken mRtTopicList;

    public void addGreatTopic( String programId,String tid,OnResponse<String> onTopicListResponce) {
        if (null == mRtTopicList ) {
            mOnTopicListResponce = onTopicListResponce;
            HashMap<String, Object> map = new HashMap<>();
            map.put("pid", programId);
            map.put("tid", tid);
            mRtTopicList = DataManager.getInstance().getData("set_topic_great", this,map);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {

        if (null != mOnTopicListResponce ) {
            // Success also needs non-null data, so a successful reply with null data is reported
            // through onFailure, with the fixed fallback text when there is no message.
            if (result.getSuccess() && null != result.getData()) {
                if (resultToken == mRtTopicList ) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    // The token is cleared on success and on failure, so a later call can be sent.
                    mRtTopicList = null;
                }
            } else {
                if (resultToken == mRtTopicList ) {
                    mRtTopicList = null;
                }
                // onFailure is called whether or not resultToken matches the stored token; only
                // the clearing above depends on the match.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() :"帖子加精华失败");
            }
        }
    }
}
