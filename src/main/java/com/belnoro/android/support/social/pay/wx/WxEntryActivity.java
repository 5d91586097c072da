/*
 * Receives the WeChat SDK's callback intent, turns the response into a WxPayResult and passes it
 * to the WxPay that PayManager holds under key 1, then closes. The SDK API is created with that
 * WxPay's code as app id, so setWxPayCode must have run before this activity starts.
 */
package com.belnoro.android.support.social.pay.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnoro.android.support.social.R;
import com.belnoro.android.support.social.pay.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description 微信支付返回Activity
 */
public class WxEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);

        // 1 是微信支付的类型
        WxPay wxPay = (WxPay) PayManager.getInstance().getPay(1);

        api = WXAPIFactory.createWXAPI(this, wxPay.getWxPayCode());
        // handleIntent parses the intent and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent matches the one being handled when the activity
        // is reused.
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        WxPay wxPay = (WxPay) PayManager.getInstance().getPay(1);
        if (wxPay != null) {
            wxPay.onResponse(new WxPayResult(resp.getType(), resp.errCode, resp.errStr, resp.transaction, resp.openId));
        }
        finish();
    }
}
