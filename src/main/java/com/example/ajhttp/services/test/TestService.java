package com.example.ajhttp.services.test;

import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.test.modle.check.CheckVersionRequest;
import com.example.ajhttp.services.test.modle.check.CheckVersionResponse;

/**
 * 检测更新接口
 */
public interface TestService {

    /**
     * 检测更新
     * urt
     * @param request 请求
     * @param listener 回掉
     */
    void getCheck(CheckVersionRequest request, RemoteServiceListener<CheckVersionResponse> listener);

}
