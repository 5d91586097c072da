package com.huawei.hicarsdk.event;

import android.os.Bundle;

import com.huawei.hicarsdk.capability.response.ErrorCode;
import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.util.BundleUtils;

/**
 * Reply of a plain request: only the code and description. A reply without a code is a failed
 * request.
 */
public class CommonEventCallback extends AbstractEventCallback<Response> {
    public CommonEventCallback(RequestCallBack<Response> callBack) {
        super(callBack);
    }

    @Override
    public Response conversionResponse(Bundle data) {
        return new Response(BundleUtils.getInt(data, Response.ERROR_CODE, ErrorCode.REQUEST_FAILED),
                BundleUtils.getString(data, Response.ERROR_DES, ""));
    }
}
