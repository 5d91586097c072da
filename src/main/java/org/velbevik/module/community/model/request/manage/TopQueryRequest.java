/*
 * Queries "is_topic_can_top" for a program id and topic id, and relays the converted reply to the
 * caller's OnResponse. getIsCanTop logs the parameters, sends through DataManager and keeps the
 * token. onRecvResult answers a successful reply only when it matches that token. Any failed reply
 * reaches onFailure, and the token is freed only when it matches.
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

public class TopQueryRequest implements OnRecvResultListener {

    private OnResponse<String> mOnTopicListResponce;
    private ResultToken mRtTopicList;

    public void getIsCanTop(String programId,String tid,OnResponse<String> onTopicListResponce) {
        if (null == mRtTopicList ) {
            mOnTopicListResponce = onTopicListResponce;
            HashMap<String, Object> map = new HashMap<>();
            map.put("pid", programId);
            map.put("tid", tid);
            // The map is logged after both ids are in it.
            L.d("hcia","param:"+map);
            mRtTopicList = DataManager.getInstance().getData("is_topic_can_top", this,map);
        }

    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (null != mOnTopicListResponce ) {
            if (result.getSuccess()){
                if (resultToken == mRtTopicList ) {
                    // The converted data is passed together with the result's meta. Null data is
                    // not filtered out here, unlike in the delete and great requests.
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    // A reply for the current token clears it; there is no cancel method to reset
                    // it otherwise.
                    mRtTopicList = null;
                }
            } else {
                if (resultToken == mRtTopicList ) {
                    mRtTopicList = null;
                }
                // The fixed fallback text is used only when hasMessage is false.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() :"getIsCanTop失败");
            }
        }
    }
}
