package com.belnoro.android.support.social.pay;

public interface IPay<T, V> {

    /**
     * 支付
     *
     * @param request 支付请求参数
     * @return boolean true成功，false失败
     */
    boolean pay(T request, IPayCallback<V> callback);


}
