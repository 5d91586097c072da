/*
 * Sends the certification requests: certify a mobile number with a code, ask for an SMS or voice
 * code, and query the current certification status. Every method builds a Retrofit for the same
 * base URL through HttpUtil and creates the CertifyService proxy. It then enqueues the request
 * asynchronously with a BaseCallback wrapping the caller's AjCallback and returns the Call as a
 * handle for cancelling it.
 */
package com.example.ajhttp.retrofit.module.certify;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.service.CertifyService;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CertifyServiceImpl extends BaseServiceImpl {

    /**
     * The result arrives later through the callback; the return value is only a handle. If any
     * step in the try block throws, the stack trace is printed and the method returns null, or the
     * call if it was created before the failure. If enqueue was not reached, the callback is never
     * registered, so callers must null-check the return.
     */
    public Call certifyUser(String mobile, String code, AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            String baseUrl = "https://a.example";
            Retrofit retrofit = HttpUtil.getRetrofit(baseUrl);
            CertifyService certifyService = retrofit.create(CertifyService.class);
            call = certifyService.certifyUser(mobile, code);
            // BaseCallback gets the call itself as well as the caller's callback.
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    //短信验证
    public Call certifyVerifyCode(String mobile, AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            String baseUrl = "https://a.example";
            Retrofit retrofit = HttpUtil.getRetrofit(baseUrl);
            CertifyService certifyService = retrofit.create(CertifyService.class);
            call = certifyService.certifyVerifyCode(mobile);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    //语音验证
    public Call certifyVoiceCode(String mobile, AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            String baseUrl = "https://a.example";
            Retrofit retrofit = HttpUtil.getRetrofit(baseUrl);
            CertifyService certifyService = retrofit.create(CertifyService.class);
            call = certifyService.certifyVoiceCode(mobile);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    //个人资料返回实名认证状态
    public Call checkUserCertify(AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            String baseUrl = "https://a.example";
            Retrofit retrofit = HttpUtil.getRetrofit(baseUrl);
            CertifyService certifyService = retrofit.create(CertifyService.class);
            call = certifyService.checkUserCertify();
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

}
