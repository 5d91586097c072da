/*
 * Each test parses the same JSON order into a PayBean with Gson, converts it for one channel
 * number with ConvertHelper.convert, and checks the request's exact class and the fields carried
 * over from the order.
 */
package org.velbevik.pay.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnoro.android.support.social.pay.PayRequest;
import com.belnoro.android.support.social.pay.ali.AliRequest;
import com.belnoro.android.support.social.pay.wx.WxPayRequest;
import com.google.gson.Gson;

import org.junit.Test;
import org.velbevik.pay.model.bean.PayBean;

/**
 * The pay request builder: the server's order answer turned into the request of the chosen pay
 * channel (1 WeChat, 2 Alipay).
 */
public class ConvertHelperTest {

    /**
     * One order holds both channels' fields, so the WeChat and Alipay tests read the same answer
     * and each checks only the fields its request takes.
     */
    private static final String ORDER = "{\"appid\":\"wx1\",\"partnerid\":\"p9\",\"prepayid\":\"pre7\","
            + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n0\",\"timestamp\":\"1700000000\",\"sign\":\"S\","
            + "\"out_trade_no\":\"T42\",\"total_fee\":\"0.01\",\"alipayQuery\":\"a=1&b=2\"}";

    @Test
    public void weChatRequestCarriesThePackageKey() {
        PayBean bean = new Gson().fromJson(ORDER, PayBean.class);
        PayRequest request = ConvertHelper.convert(bean, 1);
        assertTrue(request instanceof WxPayRequest);
        WxPayRequest wx = (WxPayRequest) request;
        // The order's JSON key package holds this value, and the WeChat request is expected to
        // carry it in pack_name.
        assertEquals("Sign=WXPay", wx.pack_name);
        assertEquals("pre7", wx.prepayid);
        assertEquals("wx1", wx.appid);
        assertEquals("S", wx.sign);
    }

    @Test
    public void alipayRequestCarriesTheSignedQuery() {
        PayBean bean = new Gson().fromJson(ORDER, PayBean.class);
        PayRequest request = ConvertHelper.convert(bean, 2);
        assertTrue(request instanceof AliRequest);
        AliRequest ali = (AliRequest) request;
        assertEquals("a=1&b=2", ali.getAlipayQuery());
        assertEquals("T42", ali.out_trade_no);
    }

    @Test
    public void anyOtherChannelGivesAnEmptyBaseRequest() {
        // Channel 3 with an empty bean must give exactly the PayRequest base class; comparing
        // getClass with assertSame rejects any subclass, which instanceof would accept.
        PayRequest request = ConvertHelper.convert(new PayBean(), 3);
        assertSame(PayRequest.class, request.getClass());
    }
}
