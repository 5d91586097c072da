/*
 * Requests an ActivityEnterBean through the shared DataManager and hands the asynchronous result
 * back to one caller-supplied OnResponse. The token field does two jobs: it blocks overlapping
 * requests, and it identifies which incoming result belongs to this model. The token is cleared
 * once a result is delivered, and cancelAll drops the callback and cancels the pending token.
 */
package org.velbevik.module.activity.model;

import java.util.HashMap;

import org.velbevik.base.BaseModel;
import org.velbevik.entity.ActivityEnterBean;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class ActivityModel extends BaseModel implements OnRecvResultListener {
    private ResultToken mActivityEnterToken;
    private OnResponse<ActivityEnterBean> mOnGetActivityEnterResp;

    public void getActivityEnter(OnResponse<ActivityEnterBean> onResp)
    {
        // While a request is pending, further calls are ignored, their callbacks included, so only
        // the first caller is answered.
        if(mActivityEnterToken == null)
        {
            mOnGetActivityEnterResp = onResp;
            mActivityEnterToken = DataManager.getInstance().getData("get_floating_ad", this, new HashMap<String, Object>());
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken token) {
        // The check is by reference against the token returned from getData, so results for other
        // requests fall through untouched.
        if(token == mActivityEnterToken)
        {
            if(mOnGetActivityEnterResp != null)
            {
                if(result.getSuccess() && result.getData() != null)
                {
                    mOnGetActivityEnterResp.onSuccess((ActivityEnterBean)result.getData(), mActivityEnterToken.getObject());
                    // Clearing the token lets getActivityEnter start a new request.
                    mActivityEnterToken = null;
                }
                else
                {
                    mOnGetActivityEnterResp.onFailure(result.getMessage());
                    mActivityEnterToken = null;
                }
            }
        }
    }

    @Override
    public void cancelAll() {
        // With the callback cleared, a result that still arrives after cancelling is not delivered
        // by onRecvResult.
        mOnGetActivityEnterResp = null;
        cancel(mActivityEnterToken);
    }
}
