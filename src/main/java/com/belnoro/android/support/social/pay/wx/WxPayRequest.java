/*
 * Order fields that getPayReq copies into the SDK's PayReq; pack_name becomes packageValue, and
 * sign is inherited from PayRequest.
 */
package com.belnoro.android.support.social.pay.wx;

import com.belnoro.android.support.social.pay.PayRequest;

public class WxPayRequest extends PayRequest {
    /** 应用appid  */
    public String appid;
    /** 商家号 */
    public String partnerid;
    // 预支付码
    public String prepayid;
    // 随机字符串
    public String noncestr;
    // 时间戳
    public String timestamp;
    public String pack_name;

}
