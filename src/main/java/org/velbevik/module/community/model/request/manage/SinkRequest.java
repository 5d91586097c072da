/*
 * Sends "set_topic_sink" with program id, topic id and an integer action, and reports the result
 * to the caller's OnResponse. sinkTopic sends only while mRtTopicList is null, and it stores the
 * listener together with the new token. onRecvResult matches each reply against that token. There
 * is no cancel method, so a reply that never arrives keeps this instance from sending again.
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
 * 帖子沉底
 */
public class SinkRequest implements OnRecvResultListener {

    private OnResponse<String> mOnTopicListResponce;
    private ResultToken mRtTopicList;

    public void sinkTopic( String programId,String tid,int action,OnResponse<String> onTopicListResponce) {
        if (null == mRtTopicList ) {
            mOnTopicListResponce =  onTopicListResponce;
            HashMap<String,Object> map = new HashMap<>();
            map.put("pid",programId);
            map.put("tid",tid);
            // Formatted with %d, so an action of 0 is sent as "0".
            map.put("action",String.format("%d",action));
            mRtTopicList = DataManager.getInstance().getData("set_topic_sink", this,map);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (null != mOnTopicListResponce ) {
            if (result.getSuccess()) {
                if (resultToken == mRtTopicList) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    // Clearing mRtTopicList lets sinkTopic send again on this instance
                    // after one.
                    mRtTopicList = null;
                }
            } else {
                if (resultToken == mRtTopicList) {
                    mRtTopicList = null;
                }
                // Unlike the success path, onFailure runs even for a reply whose token is not the
                // stored one.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() :"帖子沉底失败");
            }
        }

    }
}
