/*
 * Runs a payment for an order bean and reports the outcome to one registered PayResultListener.
 * payResultHandle picks WeChat for type 1 and Alipay otherwise. The WeChat result comes back
 * through onWxPaid, called from outside, while the Alipay call runs on a worker thread and its
 * result is posted to PayHandler, then mapped to success, cancel or failure. All callers share the
 * single instance and its one listener, so setting a new listener replaces the previous one.
 */
package org.velbevik.module.livepay.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.example.ajhttp.retrofit.module.pay.bean.PayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.velbevik.controller.InitManager;
import org.velbevik.module.livepay.model.bean.PayResult;
import org.velbevik.module.livepay.model.bean.WxPayResult;
import org.velbevik.module.livepay.presenter.PayResultListener;
import org.velbevik.utils.ToastUtil;

public class PayManager {

    private static final String TAG = "PayManager";
    private PayHandler mPayHandler;

    private PayResultListener mListener;
    /**
     * Created eagerly at class load; the constructor builds a Handler without a Looper argument,
     * which binds to the Looper of the thread that first loads this class.
     */
    private static PayManager mInstance = new PayManager();

    public static PayManager getInstance() {
        return mInstance;
    }

    private PayManager() {
        mPayHandler = new PayHandler(this);
    }

    public void setPayResult(PayResultListener listener) {
        mListener = listener;
    }

    public void payResultHandle(PayBean payBean, String payType) {
        // In the String form only "1", compared ignoring case, selects WeChat; every other string
        // goes to Alipay.
        if (payType.equalsIgnoreCase("1")) {
            weChatPay(ConvertHelper.getPayReq(payBean));
        } else {
            aliPay(ConvertHelper.getOrderInfo(payBean));
        }
    }

    public void payResultHandle(PayBean payBean, int payType) {
        payResultHandle(payBean, payType, null);
    }

    public void payResultHandle(PayBean payBean, int payType, PayResultListener listener) {
        // A null listener keeps the one set earlier, so the two-argument overload never clears it.
        if (listener != null) mListener = listener;
        if (payType == 1) {
            weChatPay(ConvertHelper.getPayReq(payBean));
        } else {
            aliPay(ConvertHelper.getOrderInfo(payBean));
        }
    }

    private void weChatPay(PayReq req) {
        // The API is created against whichever activity InitManager reports as current, and the
        // request's app id is registered before the request is sent.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(InitManager.getInstance().getCurrentActivity(), req.appId);
        wxApi.registerApp(req.appId);
        wxApi.sendReq(req);
    }

    private void aliPay(final String orderInfo) {
        // 必须异步调用
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(InitManager.getInstance().getCurrentActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                // Message.obtain takes a pooled message; what=1 is the only code PayHandler acts
                // on.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = result;
                mPayHandler.sendMessage(message);
            }
        });
        payThread.start();
    }

    /**
     * 支付宝支付回调结果
     *
     * @param result
     */
    private void onAliPaid(String result) {
        PayResult payResult = new PayResult(result);
        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
        if (TextUtils.equals(resultStatus, "9000")) {
            onPaySuccess();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // Status 8000 only shows a toast; no listener method is called for it.
            ToastUtil.showToast(InitManager.getInstance().getCurrentActivity(), "支付结果确认中");
        } else if (TextUtils.equals(resultStatus, "6001")) {
            onPayCancel();
        } else {
            // 其他值就可以判断为支付失败，或者系统返回的错误
            onPayFailure();
        }
    }

    /**
     * 微信支付回调
     *
     * @param wxPayResult
     */
    public void onWxPaid(WxPayResult wxPayResult) {
        // Results whose type is not 5 are ignored, with no callback.
        if (wxPayResult.type == 5) {
            if (wxPayResult.errCode == 0) {
                onPaySuccess();
            } else if (wxPayResult.errCode == -2) {
                onPayCancel();
            } else {
                onPayFailure();
            }
        }
    }

    /**
     * 支付成功
     */
    private void onPaySuccess() {
        if (mListener != null) {
            mListener.paySuccess();
        }
    }

    /**
     * 支付取消
     */
    private void onPayCancel() {
        if (mListener != null) {
            mListener.payCancel();
        }
    }

    /**
     * 支付失败
     */
    private void onPayFailure() {
        if (mListener != null) {
            mListener.payFailed();
        }
    }

    private static class PayHandler extends Handler {

        /**
         * Weak so the handler does not itself keep the manager reachable; a message arriving after
         * the manager is gone is dropped by the check below.
         */
        WeakReference<PayManager> mPayModelRef;

        PayHandler(PayManager payModel) {
            mPayModelRef = new WeakReference<PayManager>(payModel);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mPayModelRef == null || mPayModelRef.get() == null) return;
            switch (msg.what) {
                case 1:
                    mPayModelRef.get().onAliPaid((String) msg.obj);
                    break;
            }
        }
    }

}
