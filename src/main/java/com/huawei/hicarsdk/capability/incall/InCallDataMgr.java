/*
 * Sends a caller-built InCallData to HiCar as a request on the IN_CALL_DATA capability, through
 * one shared instance built on CapabilityService. The data is wrapped in InCallDataParams, whose
 * getData supplies the Bundle built by InCallData.Builder, and the outcome reaches the caller
 * through CommonEventCallback.
 */
package com.huawei.hicarsdk.capability.incall;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.params.AbstractParams;
import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.event.CapabilityService;
import com.huawei.hicarsdk.event.CommonEventCallback;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * InCallDataMgr.
 */
public class InCallDataMgr extends CapabilityService {
    /**
     * TAG.
     */
    private static final String TAG = "InCallDataMgr ";

    private static InCallDataMgr sInstance;

    /**
     * get the static instance.
     * @return InCallDataMgr instance
     */
    public static synchronized InCallDataMgr getInstance() {
        if (sInstance == null) {
            sInstance = new InCallDataMgr();
        }
        return sInstance;
    }

    public void sendInCallData(Context context, InCallData inCallData, final RequestCallBack<Response> callBack) {
        // On any null argument it only logs a warning and returns, so the callback is never
        // invoked.
        if (context == null || inCallData == null || callBack == null) {
            LogUtils.w(TAG, "send command failed! params is null");
            return;
        }
        LogUtils.i(TAG, "send command");
        requestToHiCar(context, new InCallDataParams(inCallData), new CommonEventCallback(callBack),
                CapabilityEnum.IN_CALL_DATA);
    }

    public static class InCallDataParams extends AbstractParams {
        private InCallData mData;

        /**
         * Private, so only code inside InCallDataMgr can build these params.
         */
        private InCallDataParams(InCallData data) {
            mData = data;
        }

        @Override
        public Bundle getData() {
            // Returns the InCallData's own Bundle, so any later change to it also changes what is
            // sent.
            return mData.toBundle();
        }
    }
}
