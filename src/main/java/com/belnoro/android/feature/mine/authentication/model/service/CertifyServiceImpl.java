/*
 * Starts each certification request asynchronously. Every method builds the CertifyService proxy
 * from the Retrofit instance fetched through AjRetrofit. It creates the call and enqueues it with
 * a BaseCallback wrapping the caller's AjCallback. It then returns the call so CertifyModel can
 * cancel it later. Any exception while building or enqueueing goes to callLocalError, so the
 * caller's callback is still handed the failure even though no network callback was registered.
 */
package com.belnoro.android.feature.mine.authentication.model.service;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import retrofit2.Call;

public class CertifyServiceImpl extends BaseServiceImpl {

    /**
     * 检查用户实名认证情况
     */
    public Call checkUserCertify(AjCallback<String> callback) {
        // Stays null if creating the call throws. In that case null is returned, and callers must
        // tolerate it.
        Call mCall = null;
        try {
            mCall = AjRetrofit.getInstance().get("a.api.example").create(CertifyService.class).checkUserCertify();
            // If enqueue itself throws, the already created call is still returned after
            // callLocalError runs.
            mCall.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return mCall;
    }

    /**
     * 短信验证码实名认证
     */
    public Call certifyVerifyCode(String mobile, AjCallback<String> callback) {
        Call mCall = null;
        try {
            mCall = AjRetrofit.getInstance().get("a.api.example").create(CertifyService.class).certifyVerifyCode(mobile);
            mCall.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return mCall;
    }

    /**
     * 语音验证码实名认证
     */
    public Call certifyVoiceCode(String mobile, AjCallback<String> callback) {
        Call mCall = null;
        try {
            mCall = AjRetrofit.getInstance().get("a.api.example").create(CertifyService.class).certifyVoiceCode(mobile);
            mCall.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return mCall;
    }

    /**
     * 验证验证码进行实名认证
     */
    public Call certifyUser(String mobile, String verifyCode, AjCallback<String> callback) {
        Call mCall = null;
        try {
            // Both the phone number and the code travel as query parameters of the GET request.
            mCall = AjRetrofit.getInstance().get("a.api.example").create(CertifyService.class).certifyUser(mobile, verifyCode);
            mCall.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return mCall;
    }
}
