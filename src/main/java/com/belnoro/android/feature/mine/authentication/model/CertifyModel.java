/*
 * Wraps the real-name certification requests for the UI layer. Each public method hands the
 * previous call of its own kind to cancel, then asks CertifyServiceImpl to start a new request and
 * keeps the returned Call. The four kinds are tracked separately, so a new SMS request affects
 * only an earlier SMS request. cancelAll passes all four to cancel.
 */
package com.belnoro.android.feature.mine.authentication.model;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.feature.mine.authentication.model.service.CertifyServiceImpl;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import retrofit2.Call;

public class CertifyModel extends BaseModel<CertifyServiceImpl> {

    /**
     * Latest call for each request kind. It is null before the first request, or when the service
     * failed to create the call.
     */
    private Call checkCall;
    private Call textCertifyCall;
    private Call voiceCertifyCall;
    private Call certifyCall;

    public CertifyModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(CertifyServiceImpl.class);
    }

    /**
     * 检查用户实名认证情况
     */
    public void checkUserCertify(AjCallback<String> callback) {
        cancel(checkCall);
        checkCall = mService.checkUserCertify(callback);
    }

    /**
     * 短信验证码进行实名认证
     */
    public void certifyVerifyCode(String mobile, AjCallback<String> callback) {
        cancel(textCertifyCall);
        textCertifyCall = mService.certifyVerifyCode(mobile, callback);
    }

    /**
     * 语音验证码进行实名认证
     */
    public void certifyVoiceCode(String mobile, AjCallback<String> callback) {
        cancel(voiceCertifyCall);
        voiceCertifyCall = mService.certifyVoiceCode(mobile, callback);
    }

    /**
     * 验证验证码进行实名认证
     */
    public void certifyUser(String mobile, String verifyCode, AjCallback<String> callback) {
        cancel(certifyCall);
        certifyCall = mService.certifyUser(mobile, verifyCode, callback);
    }

    @Override
    public void cancelAll() {
        // Cancels the pending check, SMS-code, voice-code and submission calls.
        cancel(checkCall);
        cancel(textCertifyCall);
        cancel(voiceCertifyCall);
        cancel(certifyCall);
    }
}
