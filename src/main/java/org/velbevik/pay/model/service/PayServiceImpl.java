/*
 * Wraps each PayService endpoint in a method that builds the call, starts it asynchronously and
 * returns it so the caller can cancel it. All six methods follow the same steps. Each fetches the
 * Retrofit instance for one fixed host key from the AjRetrofit singleton, creates a PayService
 * proxy and invokes the endpoint. It then enqueues the call with a BaseCallback that wraps the
 * caller's AjCallback. Any exception thrown on the way is passed to the inherited callLocalError
 * instead of propagating to the caller.
 */
package org.velbevik.pay.model.service;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.Map;

import org.velbevik.pay.model.bean.MiTicketInfo;
import org.velbevik.pay.model.bean.PayBean;
import org.velbevik.pay.model.bean.PayInfo;
import org.velbevik.pay.model.bean.RandomPay;
import org.velbevik.pay.model.bean.RequestPayBody;

import retrofit2.Call;

public class PayServiceImpl extends BaseServiceImpl {

    /**
     * Returns null when building the call throws. If enqueue throws after the call is built, the
     * built call is still returned and the callback gets the local error.
     */
    public Call placeAlbumOrder(Map<String, Object> map, AjCallback<PayInfo> ajCallback) {
        Call call = null;
        try {
            // The Retrofit instance is looked up by host key and a PayService proxy is created on
            // every invocation, not cached in a field.
            call = AjRetrofit.getInstance().get("a.audioapp.example").create(PayService.class).placeAlbumOrder(map);
            call.enqueue(new BaseCallback<>(ajCallback));
        } catch (Exception ex) {
            callLocalError(ajCallback, ex);
        }
        return call;
    }

    public Call getRandRewardList(AjCallback<RandomPay> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.audioapp.example").create(PayService.class).getRandRewardList();
            call.enqueue(new BaseCallback<>(ajCallback));
        } catch (Exception ex) {
            callLocalError(ajCallback, ex);
        }
        return call;
    }

    public Call createOrder(Map<String, Object> map, AjCallback<PayBean> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.audioapp.example").create(PayService.class).createOrder(map);
            call.enqueue(new BaseCallback<>(ajCallback));
        } catch (Exception ex) {
            callLocalError(ajCallback, ex);
        }
        return call;
    }

    public Call createAuthOrder(Map<String, Object> map, AjCallback<PayBean> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.audioapp.example").create(PayService.class).createAuthOrder(map);
            call.enqueue(new BaseCallback<>(ajCallback));
        } catch (Exception ex) {
            callLocalError(ajCallback, ex);
        }
        return call;
    }

    public Call getMiPiaoInfo(Map<String, Object> map, AjCallback<MiTicketInfo> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.audioapp.example").create(PayService.class).getMiPiaoInfo(map);
            call.enqueue(new BaseCallback<>(ajCallback));
        } catch (Exception ex) {
            callLocalError(ajCallback, ex);
        }
        return call;
    }

    /**
     * Same flow as the map-based methods, except that the body object is passed straight to the
     * endpoint.
     */
    public Call createMiPiaoOrder(RequestPayBody requestPayBody, AjCallback<PayInfo> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.audioapp.example").create(PayService.class).createMiPiaoOrder(requestPayBody);
            call.enqueue(new BaseCallback<>(ajCallback));
        } catch (Exception ex) {
            callLocalError(ajCallback, ex);
        }
        return call;
    }
}
