/*
 * Submits a "set_topic_headline" request with program id, topic id, title and action, and reports
 * the result to the caller's OnResponse. toHead stores the listener and the token from
 * DataManager. While the token is held, further submissions are dropped until onRecvResult sees
 * the matching reply. There is no cancel method, so only a reply clears the token.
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

/**
 * 转头条
 */
public class HeadRequest  implements OnRecvResultListener {

    private OnResponse<String> mOnTopicListResponce;
    private ResultToken mRtTopicList;

    public void toHead( String programId,String tid,String title,String action,OnResponse<String> onTopicListResponce) {
        if (null == mRtTopicList ) {
            mOnTopicListResponce = onTopicListResponce;
            HashMap<String, Object> map = new HashMap<>();
            map.put("pid", programId);
            map.put("tid", tid);
            map.put("title",title);
            map.put("action",action);
            // Logs the full parameter map, including title and action, under the "hcia" tag before
            // the request is sent.
            L.d("hcia","转头条 param:"+map);
            mRtTopicList = DataManager.getInstance().getData("set_topic_headline", this,map);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {

        if (null != mOnTopicListResponce ) {
            if (result.getSuccess() ) {
                if (resultToken == mRtTopicList ) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    // Cleared when the matching token completes, on success here or on failure
                    // below.
                    mRtTopicList = null;
                }
            } else {
                if (resultToken == mRtTopicList ) {
                    mRtTopicList = null;
                }
                // The fixed fallback text is passed only when hasMessage is false. onFailure runs
                // even for a reply whose token does not match.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() :"转头条失败");
            }
        }
    }
}
