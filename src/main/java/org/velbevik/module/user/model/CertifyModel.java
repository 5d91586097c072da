/*
 * Wraps the certify service for four remote requests: the certification status check, the text and
 * voice verification code requests, and the final certification with mobile and code. Each method
 * cancels its previous call of the same kind and stores the new one, and cancelAll cancels all
 * four stored calls.
 */
package org.velbevik.module.user.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.certify.CertifyServiceImpl;

import org.velbevik.base.BaseModel;

import retrofit2.Call;

public class CertifyModel extends BaseModel {


    private Call checkCall;

    private Call textCertifyCall;
    private Call voiceCertifyCall;
    private Call certifyCall;

    private CertifyServiceImpl mService;

    public CertifyModel() {
        // One service instance is created per model and shared by every request below.
        mService = AjRetrofit.getInstance().createCertifyService();
    }

    //检查是否已认证
    public void checkUserCertify(AjCallback<String> callback) {
        cancel(checkCall);
        // The stored handle is what the next call to this method and cancelAll cancel. The result
        // itself reaches the caller only through the callback.
        checkCall = mService.checkUserCertify(callback);
    }

    // 文字验证码
    public void certifyVerifyCode(String mobile, AjCallback<String> callback) {
        cancel(textCertifyCall);
        textCertifyCall = mService.certifyVerifyCode(mobile, callback);
    }

    // 语音验证码
    public void certifyVoiceCode(String mobile, AjCallback<String> callback) {
        cancel(voiceCertifyCall);
        voiceCertifyCall = mService.certifyVoiceCode(mobile, callback);
    }

    // 身份认证
    public void certifyUser(String mobile, String code, AjCallback<String> callback) {
        cancel(certifyCall);
        certifyCall = mService.certifyUser(mobile, code, callback);
    }

    @Override
    public void cancelAll() {
        cancel(checkCall);
        cancel(textCertifyCall);
        cancel(voiceCertifyCall);
        cancel(certifyCall);
    }

}
