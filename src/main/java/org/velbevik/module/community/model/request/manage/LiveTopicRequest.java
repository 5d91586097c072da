/*
 * Sends "set_topic_live" with program id, topic id and title, and relays the reply to the caller's
 * OnResponse. liveTopic sends only when liveTopicToken is null. onRecvResult clears the token on
 * the matching reply, and cancleAll cancels and clears it from outside. cancleAll leaves
 * mOnTopicListResponce in place; only a new liveTopic call replaces it.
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

public class LiveTopicRequest  implements OnRecvResultListener {

    private OnResponse<String> mOnTopicListResponce;
    private ResultToken liveTopicToken ;

    public void liveTopic( String programId,String tid,String title,OnResponse<String> onTopicListResponce) {
        if (null == liveTopicToken ) {
            mOnTopicListResponce = onTopicListResponce;
            HashMap<String,Object> map = new HashMap<>();
            L.d("hcia","param:"+map);
            map.put("pid",programId);
            map.put("tid",tid);
            map.put("title",title);
            liveTopicToken = DataManager.getInstance().getData("set_topic_live", this,map);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (null != mOnTopicListResponce ) {
            if (result.getSuccess() ){
                // A successful reply whose token does not match is ignored entirely, and the
                // listener hears nothing.
                if (resultToken == liveTopicToken ) {
                    mOnTopicListResponce.onSuccess(StringUtils.getStringData(result.getData()), result.getMeta());
                    liveTopicToken = null;
                }
            } else {
                if (resultToken == liveTopicToken ) {
                    liveTopicToken = null;
                }
                // An empty string is passed when the result carries no message.
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() :"");
            }
        }

    }
    /**
     * Aborts a request in flight and clears the token.
     */
    public void cancleAll() {
        // Cancelling and then nulling the token lets the next liveTopic call send at once, without
        // waiting for a reply.
        if (liveTopicToken != null) {
            liveTopicToken.cancel();
            liveTopicToken = null;
        }
    }

}
