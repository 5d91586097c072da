/*
 * Sends three gift requests through DataManager and routes each reply back to an InputCallBack by
 * matching the token's type string. The key passed to getData must equal a case label in
 * onRecvResult, or the reply is ignored. Each request keeps its ResultToken, so cancelAll can stop
 * the latest request of each kind.
 */
package org.velbevik.module.input.model;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.input.model.bean.PresenterGiftList;
import org.velbevik.module.input.model.bean.PresenterList;

public class InputModel implements OnRecvResultListener {

    /**
     * Holds one token per request kind; a new request replaces the old token, so only the most
     * recent request of each kind can be cancelled.
     */
    private ResultToken mPresenterGiftListToken, mDonateGiftsToken, mGetPresenterGiftRankToken;
    private InputCallBack mCallback;
    /**
     * A null callback is allowed, but then onRecvResult drops every reply.
     */
    public InputModel(InputCallBack callback) {
        mCallback = callback;
    }
    public interface InputCallBack {
        public void onGetPresenterGiftList(PresenterGiftList data);

        public void onGetPresenterGiftRank(PresenterList data);

        public void onSendSuccess();

        public void onSendFailure(String msg);

        public void onGetFailure();
    }


    /**
     * Cancels the gift list, donate and rank requests so their results no longer reach the
     * callback.
     */
    public void cancelAll() {
        if (mPresenterGiftListToken != null) {
            mPresenterGiftListToken.cancel();
        }
        if (mDonateGiftsToken != null) {
            mDonateGiftsToken.cancel();
        }
        if (mGetPresenterGiftRankToken != null) {
            mGetPresenterGiftRankToken.cancel();
        }
    }
    /**
     * 打赏
     */
    public void donateGifts(String v) {
        // The caller builds the whole donate payload, and it is sent as the single parameter v.
        HashMap<String, Object> param = new HashMap<>();
        param.put("v", v);
        mDonateGiftsToken = DataManager.getInstance().getData("donate_gifts_v8", this, param);
    }
    /**
     * 获取主播礼物列表
     */
    public void getPresenterGiftList(int type, int phId, int programId) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("type", type);
        param.put("phId", phId);
        param.put("programId", programId);
        mPresenterGiftListToken =
                DataManager.getInstance().getData("get_presenter_gift_list", this, param);
    }
    /**
     * 获取主播当前礼物主播排名
     */
    public void getPresenterGiftRank(int type, int phId, int programId, int giftId) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("type", type);
        param.put("phId", phId);
        param.put("programId", programId);
        param.put("giftId", giftId);
        mGetPresenterGiftRankToken =
                DataManager.getInstance().getData("get_presenter_gift_rank", this, param);
    }
    /**
     * 返回数据
     */
    @Override
    public void onRecvResult(Result<?> result, ResultToken token) {
        // A reply with a null result, token or callback is dropped with no failure reported.
        if (result != null && token != null && mCallback != null) {
            switch (token.getType()) {
                case "get_presenter_gift_list":
                    // Returning here has the same effect as break, because nothing follows the
                    // switch.
                    if (!result.getSuccess() || result.getData() == null) {
                        mCallback.onGetFailure();
                        return;
                    }
                    // The cast relies on DataManager parsing this key into PresenterGiftList; any
                    // other type throws ClassCastException here.
                    mCallback.onGetPresenterGiftList((PresenterGiftList)result.getData());
                    break;
                case "donate_gifts_v8":
                    if (result.getSuccess()) {
                        mCallback.onSendSuccess();
                    } else {
                        // The server message is passed with a fixed failure text as the default
                        // value given to StringUtils.getStringData.
                        mCallback.onSendFailure(StringUtils.getStringData(result.getMessage(), "赠送失败"));
                    }
                    break;
                case "get_presenter_gift_rank":
                    if (!result.getSuccess() || result.getData() == null) {
                        mCallback.onGetFailure();
                        return;
                    }
                    mCallback.onGetPresenterGiftRank((PresenterList)result.getData());
                    break;
                // Replies with any other token type are ignored.
                default:
                    break;
            }
        }
    }
}
