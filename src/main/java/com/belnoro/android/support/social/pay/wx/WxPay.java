/*
 * Sends a WeChat payment request and later routes the SDK's response to an IPayCallback. pay
 * copies the WxPayRequest into a PayReq, registers the app id and returns whether sendReq
 * succeeded. The outcome arrives separately, when WxEntryActivity finds this instance through
 * PayManager and calls onResponse. That activity also reads wxPayCode as its app id.
 */
package com.belnoro.android.support.social.pay.wx;

import com.belnoro.android.support.social.pay.IPay;
import com.belnoro.android.support.social.pay.IPayCallback;
import com.belnoro.android.support.social.pay.PayManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * Description 微信支付
 */
public class WxPay implements IPay<WxPayRequest, WxPayResult> {
    private WeakReference<IPayCallback<WxPayResult>> mCallbackRef;
    private String wxPayCode;

    @Override
    public boolean pay(WxPayRequest request, IPayCallback<WxPayResult> callback) {
        // Held weakly and set before the null check, as in AliPay; the caller must keep the
        // callback reachable until onResponse runs.
        mCallbackRef = new WeakReference<>(callback);
        if (request == null) {
            return false;
        }

        PayReq req = null;
        IWXAPI api = null;
        try {
            req = getPayReq(request);
            api = WXAPIFactory.createWXAPI(PayManager.getInstance().getActivity(), req.appId);
            api.registerApp(req.appId);
            return api.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building, registering or sending yields false, and no callback
            // is invoked.
            return false;
        }
    }

    public void setWxPayCode(String wxPayCode) {
        this.wxPayCode = wxPayCode;
    }

    public String getWxPayCode() {
        return wxPayCode == null ? "" : wxPayCode;
    }

    public void onResponse(WxPayResult resp) {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            int type = resp.type;
            int code = resp.errCode;
            // 5 是微信支付的响应类型
            if (type == 5) {
                if (code == 0) {
                    mCallbackRef.get().onPaySuccess(resp);
                } else if (code == -2) {
                    mCallbackRef.get().onPayCancel(resp);
                } else {
                    mCallbackRef.get().onPayFailed(resp);
                }
            }
        }

    }

    private PayReq getPayReq(WxPayRequest request) {
        PayReq req = new PayReq();
        req.appId = request.appid;
        req.partnerId = request.partnerid;
        req.prepayId = request.prepayid;
        req.nonceStr = request.noncestr;
        req.timeStamp = request.timestamp;
        req.packageValue = request.pack_name;
        req.sign = request.sign;
        req.extData = "";
        return req;
    }
}
