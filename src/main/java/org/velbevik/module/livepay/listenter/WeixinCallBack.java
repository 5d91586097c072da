/*
 * Receives a WeChat open SDK BaseResp through its single pay callback.
 */
package org.velbevik.module.livepay.listenter;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WeixinCallBack {

    public void weiXinPayCallBack(BaseResp resp);
}
