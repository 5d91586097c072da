/*
 * Implements the version check by sending a GET through AJHttpService to route "urt", with the
 * request's market as the only parameter. An anonymous RemoteServiceListener<BaseResponse> sits in
 * between. Each of its callbacks runs the super method, then forwards the same arguments to the
 * caller's typed listener.
 */
package com.example.ajhttp.services.test;

import android.content.Context;

import com.example.ajhttp.AJHttpService;
import com.example.ajhttp.BaseResponse;
import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.test.modle.check.CheckVersionRequest;
import com.example.ajhttp.services.test.modle.check.CheckVersionResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测更新接口实现类
 */
public class TestServiceImpl implements TestService {

    private Context context;

    /**
     * 构造函数
     * @param context
     */
    public TestServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getCheck(CheckVersionRequest request, final RemoteServiceListener<CheckVersionResponse> listener) {

        Map<String, String> params = new HashMap<String, String>();
        // If getMarket() returns null, the map still holds the key, with a null value.
        params.put("market", request.getMarket());
        new AJHttpService().get("urt", params, CheckVersionResponse.class, new RemoteServiceListener<BaseResponse>() {
            @Override
            public void onMessage(String responseString) {
                super.onMessage(responseString);
                listener.onMessage(responseString);
            }

            @Override
            public void PreStart() {
                super.PreStart();
                listener.PreStart();
            }

            @Override
            public void okData(BaseResponse baseResponse) {
                super.okData(baseResponse);
                // A null result is replaced by an empty CheckVersionResponse, so the caller's
                // okData never receives null. A non-null one is cast, which throws
                // ClassCastException if AJHttpService delivered another BaseResponse subtype.
                listener.okData(baseResponse == null ? new CheckVersionResponse() : (CheckVersionResponse) baseResponse);
            }

            @Override
            public void failue(int httpCode, String reson) {
                super.failue(httpCode, reson);
                listener.failue(httpCode, reson);
            }

            @Override
            public void Finish() {
                super.Finish();
                listener.Finish();
            }
        });

    }
}
