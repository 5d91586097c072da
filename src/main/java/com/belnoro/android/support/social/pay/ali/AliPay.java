/*
 * Starts an Alipay payment off the calling thread and reports the outcome through an IPayCallback.
 * pay keeps the callback weakly and runs PayTask.payV2 on a new thread with the request's query
 * string. That thread posts either the result map or an exception message as a what=1 message.
 * PayHandler passes it to onAliPaid, which routes on the result status.
 */
package com.belnoro.android.support.social.pay.ali;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnoro.android.support.social.pay.IPay;
import com.belnoro.android.support.social.pay.IPayCallback;
import com.belnoro.android.support.social.pay.PayManager;
import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Description 支付宝
 */
public class AliPay implements IPay<AliRequest, String> {
    /**
     * Held weakly, so the caller must keep its own reference to the callback until the result
     * arrives, or the callback may be collected and skipped.
     */
    private WeakReference<IPayCallback<String>> mCallbackRef;
    /**
     * Handler() binds to the Looper of the thread that constructs this AliPay, so onAliPaid runs
     * on that thread, which must have a Looper, normally the main thread.
     */
    private PayHandler mPayHandler = new PayHandler(this);

    @Override
    public boolean pay(final AliRequest request, IPayCallback<String> callback) {
        // Stored before the null check, so even a rejected call replaces the previous callback.
        mCallbackRef = new WeakReference<>(callback);
        if (request == null) {
            return false;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                try {
                    PayTask alipay = new PayTask(PayManager.getInstance().getActivity());
                    msg.obj = alipay.payV2(request.getAlipayQuery(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure obj becomes a String, which onAliPaid reports as a failure
                    // message.
                    msg.obj = e.getMessage();
                }
                mPayHandler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
        return true;
    }

    private void onAliPaid(Object obj) {
        if (mCallbackRef != null && mCallbackRef.get() != null) {
            if (obj instanceof String) {
                mCallbackRef.get().onPayFailed((String) obj);
            } else {
                AliResult aliResult = new AliResult((Map<String, String>) obj);
                String resultInfo = aliResult.getResult();
                String resultStatus = aliResult.getResultStatus();
                // Example: status 9000 calls onPaySuccess, 6001 calls onPayCancel, 8000 shows only
                // a long toast with no callback, and any other status calls onPayFailed with the
                // result info.
                if (TextUtils.equals(resultStatus, "9000")) {
                    mCallbackRef.get().onPaySuccess(resultInfo);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    if (PayManager.getInstance().getActivity() != null) {
                        Toast.makeText(PayManager.getInstance().getActivity(), "支付结果确认中",
                                Toast.LENGTH_LONG).show();
                    }
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    mCallbackRef.get().onPayCancel(resultInfo);
                } else {
                    mCallbackRef.get().onPayFailed(resultInfo);
                }
            }
        }

    }

    /**
     * Static and holding AliPay weakly, so a pending message does not keep the AliPay alive; if it
     * was collected, the result is dropped.
     */
    private static class PayHandler extends Handler {
        WeakReference<AliPay> mRef;

        PayHandler(AliPay aliPay) {
            mRef = new WeakReference<>(aliPay);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    AliPay aliPay = mRef.get();
                    if (aliPay != null) {
                        aliPay.onAliPaid(msg.obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
