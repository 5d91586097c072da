/*
 * Requests the total awards for a program id through the shared DataManager and hands the outcome
 * to one caller-supplied OnResponse, receiving the answer itself as the OnRecvResultListener. Only
 * one awards request is tracked at a time: a new call cancels the pending token, and both the
 * result handler and cancelAll clear the token and the callback. createDemandTopic sends a
 * separate request whose result type has no case in the switch, so that result is ignored here.
 */
package org.velbevik.module.liveroom.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.module.community.model.bean.AwardBean;
import org.velbevik.module.community.model.bean.AwardList;

/**
 * 直播结束界面
 */

public class LiveEndCall implements OnRecvResultListener {

    /**
     * Token of the pending awards request; non-null means a request is outstanding and can be
     * cancelled.
     */
    private ResultToken getTotalGiftsToken;
    /**
     * 获取礼物的回调
     */
    private OnResponse<ArrayList<AwardBean>> mGetTotalGiftsResp;

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (result == null || resultToken == null) {
            return;
        }
        switch (resultToken.getType()) {
            case "get_total_awards":
                if (mGetTotalGiftsResp != null) {
                    if (result.getSuccess()&&result.getData()!=null) {
                        // The payload for this type is cast to AwardList, so any other payload
                        // class throws ClassCastException here.
                        AwardList awardList = (AwardList) result.getData();
                        mGetTotalGiftsResp.onSuccess( awardList.getList(), null);
                    } else {
                        mGetTotalGiftsResp.onFailure(result.getMessage());
                    }
                }
                // Cleared whether or not a callback was set, so the next getTotalGift does not
                // cancel a request that has already finished.
                getTotalGiftsToken = null;
                mGetTotalGiftsResp = null;
                break;
        }
    }

    /**
     * @param onResp
     */
    public void getTotalGift(long pId, OnResponse<ArrayList<AwardBean>> onResp) {
        // Cancelling the older request before storing the new callback leaves a single pending
        // request; the earlier callback is replaced.
        if (getTotalGiftsToken != null) {
            getTotalGiftsToken.cancel();
            getTotalGiftsToken = null;
        }
        mGetTotalGiftsResp = onResp;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phId", pId);
        getTotalGiftsToken = DataManager.getInstance().getData(
                "get_total_awards", this, params);
    }

    /**
     * 创建点播话题
     * @param pId
     */
    public void createDemandTopic(long pId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phId", pId);
        DataManager.getInstance().getData("save_live", this, params);
    }

    /**
     * 停止所有请求
     */
    public void cancelAll() {
        // The callback is cleared only when a request is pending.
        if (getTotalGiftsToken != null) {
            getTotalGiftsToken.cancel();
            getTotalGiftsToken = null;
            mGetTotalGiftsResp = null;
        }
    }
}
