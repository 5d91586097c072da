/*
 * Sends "set_topic_lock" with program id, topic id and an integer action, and returns the outcome
 * through the caller's OnResponse. lockTopic holds one pending token at a time. onRecvResult
 * clears it on the matching reply, and cancleAll cancels it early. The listener field is
 * overwritten only when a new request is actually sent.
 */
package org.velbevik.module.community.model.request.manage;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class LockTopicRequest  implements OnRecvResultListener {

    private OnResponse<String> mOnTopicListResponce;
    private ResultToken lockTopicToken ;

    public void lockTopic( String programId,String tid,int action,OnResponse<String> onTopicListResponce)  {
        if (null == lockTopicToken ) {
            mOnTopicListResponce = onTopicListResponce;
            HashMap<String,Object> map = new HashMap<>();
            map.put("pid",programId);
            map.put("tid",tid);
            // The action goes to the server as a decimal string, so 1 becomes "1" and -1 becomes
            // "-1".
            map.put("action",String.format("%d",action));
            lockTopicToken = DataManager.getInstance().getData("set_topic_lock", this,map);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (null != mOnTopicListResponce ) {
            if (result.getSuccess()){
                if (resultToken == lockTopicToken) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    lockTopicToken = null;
                }
            } else {
                if (resultToken == lockTopicToken) {
                    lockTopicToken = null;
                }
                // The token check above only decides whether the pending slot is freed; onFailure
                // runs for any failed reply and gets an empty string when there is no message.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() : "");
            }
        }
    }
    /**
     * Cancels a request in flight and resets the token.
     */
    public void cancleAll() {
        // This does nothing when no request is pending.
        if (lockTopicToken != null) {
            lockTopicToken.cancel();
            lockTopicToken = null;
        }
    }


}
