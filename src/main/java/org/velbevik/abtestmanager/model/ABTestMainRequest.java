/*
 * Requests the A/B test flag from DataManager under "get_AB_test_flag" and hands the resulting
 * ABTestSetting to an OnResponse listener. The stored ResultToken doubles as an in-flight marker:
 * getAB sends only while it is null, and onRecvResult clears it again on failure or on a matching
 * success.
 */
package org.velbevik.abtestmanager.model;

import java.util.HashMap;

import org.velbevik.abtestmanager.bean.ABTestSetting;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class ABTestMainRequest implements OnRecvResultListener {
    private OnResponse<ABTestSetting> mOnTopicListResponce;
    private ResultToken mRtTopicList;
    /**
     * A call made while a request is pending is dropped together with its listener, so the earlier
     * listener receives the answer.
     */
    public void getAB(OnResponse<ABTestSetting> onResp) {
        if (mRtTopicList == null) {
            mOnTopicListResponce = onResp;
            HashMap<String, Object> param = new HashMap<>();
            mRtTopicList = DataManager.getInstance().getData("get_AB_test_flag", this, param);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (mOnTopicListResponce != null) {
            // On failure the token is cleared as well, so the next getAB call can send again.
            if (!result.getSuccess()) {
                mRtTopicList = null;
                mOnTopicListResponce.onFailure(result.hasMessage() ? result.getMessage() : "NetWork ERROR");
                return;
            }

            // Success is delivered only for the token of the pending request; a result for any
            // other token leaves the pending state as it is.
            if (resultToken == mRtTopicList) {
                mOnTopicListResponce.onSuccess((ABTestSetting) result.getData(), result.getMeta());
                mRtTopicList = null;
            }
        }
    }
}
