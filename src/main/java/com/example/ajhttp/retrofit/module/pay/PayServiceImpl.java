/*
 * Wraps five PayService endpoints: order creation, album purchase, album refund, random reward
 * amounts and auth payment. Each method builds a Retrofit instance through HttpUtil, creates
 * PayService, obtains a Call of Result of the payload, enqueues it with a BaseCallback around the
 * caller's AjCallback, and returns the Call. Results arrive only through the callback.
 */
package com.example.ajhttp.retrofit.module.pay;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.pay.bean.PayBean;
import com.example.ajhttp.retrofit.module.pay.bean.PayInfo;
import com.example.ajhttp.retrofit.module.pay.bean.RandomPay;
import com.example.ajhttp.retrofit.service.PayService;

import java.util.Map;

import retrofit2.Call;

public class PayServiceImpl extends BaseServiceImpl {

    /**
     * 现金消费生成订单
     *
     * @param params     参数
     * @param aJCallback 回调
     */
    public Call createOrder(Map<String, Object> params, AjCallback<PayBean> aJCallback) {
        String baseUrlStr = "http://api.radio.example";
        // Stays null if building the Retrofit instance or the call throws. In that case the trace
        // is printed and null is returned.
        Call<Result<PayBean>> call = null;
        try {
            // The params map goes to the service unchanged. Its keys are set by the caller.
            call = HttpUtil.getRetrofit(baseUrlStr).create(PayService.class).createOrder(params);
            call.enqueue(new BaseCallback<>(call, aJCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

    /**
     * 购买专辑
     */
    public Call placeAlbumOrder(Map<String, Object> params, AjCallback<PayInfo> aJCallback) {
        String baseUrlStr = "http://api.radio.example";
        Call<Result<PayInfo>> call = null;
        try {
            // Yields PayInfo, which combines payment parameters with order information, rather
            // than a bare PayBean.
            call = HttpUtil.getRetrofit(baseUrlStr).create(PayService.class).placeAlbumOrder(params);
            call.enqueue(new BaseCallback<>(call, aJCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 专辑订单退款
     */
    public Call refundAlbumOrder(Map<String, Object> params, AjCallback<String> aJCallback) {
        String baseUrlStr = "http://api.radio.example";
        Call<Result<String>> call = null;
        try {
            // The refund result is delivered as a plain String.
            call = HttpUtil.getRetrofit(baseUrlStr).create(PayService.class).refundAlbumOrder(params);
            call.enqueue(new BaseCallback<>(call, aJCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取随机打赏金额列表
     */
    public Call getRandRewardList(AjCallback<RandomPay> aJCallback) {
        String baseUrlStr = "http://api.radio.example";
        Call<Result<RandomPay>> call = null;
        try {
            // Takes no parameters.
            call = HttpUtil.getRetrofit(baseUrlStr).create(PayService.class).getRandRewardList();
            call.enqueue(new BaseCallback<>(call, aJCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 认证支付接口
     */
    public Call createAuthOrder(Map<String, Object> params, AjCallback<PayBean> aJCallback) {
        String baseUrlStr = "http://api.radio.example";
        Call<Result<PayBean>> call = null;
        try {
            // Returns the same PayBean payload as createOrder, but through a separate endpoint.
            call = HttpUtil.getRetrofit(baseUrlStr).create(PayService.class).createAuthOrder(params);
            call.enqueue(new BaseCallback<>(call, aJCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

}
