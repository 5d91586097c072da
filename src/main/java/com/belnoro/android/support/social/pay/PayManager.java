/*
 * Routes a payment request to the handler registered for its type and reports failure paths to one
 * stored callback. The eager singleton registers AliPay under PAY_TYPE_ALI and WxPay under
 * PAY_TYPE_WX on construction. A callback passed to doPay, or set earlier, stays stored for later
 * calls.
 */
package com.belnoro.android.support.social.pay;

import android.app.Activity;
import android.util.SparseArray;

import com.belnoro.android.support.social.pay.ali.AliPay;
import com.belnoro.android.support.social.pay.wx.WxPay;

import java.lang.ref.WeakReference;

public class PayManager {
    private static final String TAG = "PayManager";
    private static PayManager mInstance = new PayManager();
    private SparseArray<IPay> mPayArray;
    private WeakReference<Activity> mActivityRef;
    private IPayCallback mCallback;


    public static PayManager getInstance() {
        return mInstance;
    }

    private PayManager() {
        mPayArray = new SparseArray<>();
        registerPay(PayType.PAY_TYPE_ALI, new AliPay());
        registerPay(PayType.PAY_TYPE_WX, new WxPay());
    }

    public void setActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    /**
     * A second registration for the same type replaces the first; null handlers are ignored.
     */
    public void registerPay(int payType, IPay pay) {
        if (pay != null) {
            mPayArray.put(payType, pay);
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong handler class fails at the caller's
     * assignment with ClassCastException.
     */
    public <T extends IPay> T getPay(int payType) {
        IPay pay = mPayArray.get(payType);
        return pay != null ? (T) pay : null;
    }

    public void setCallback(IPayCallback callback) {
        mCallback = callback;
    }

    public void doPay(PayRequest request, int type) {
        doPay(request, type, null);
    }

    public void doPay(PayRequest request, int type, IPayCallback callback) {
        // A non-null callback replaces the stored one for all later calls, including doPay without
        // a callback.
        if (callback != null) mCallback = callback;
        try {
            IPay iPay = mPayArray.get(type);
            if (iPay != null) {
                // When pay returns true the outcome is left to the handler; onPayFailed(null) is
                // sent here only when pay returns false, the type is unregistered or an exception
                // is thrown.
                if (!iPay.pay(request, mCallback) && mCallback !=null){
                    mCallback.onPayFailed(null);
                }
            }else if (mCallback != null){
                mCallback.onPayFailed(null);
            }
        }catch (Exception e){
            if (mCallback !=null) mCallback.onPayFailed(null);
        }
    }





}
