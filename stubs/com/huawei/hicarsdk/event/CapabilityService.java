/*
 * Stand-in for the HiCar SDK's CapabilityService, the transport of the capability managers to the
 * HiCar car host. No car host runs here: every request, query and listener call is answered at
 * once with HICAR_NOT_RUNNING.
 */
package com.huawei.hicarsdk.event;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.params.AbstractParams;
import com.huawei.hicarsdk.capability.response.ErrorCode;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.listen.AbstractListener;

public class CapabilityService {

    protected void requestToHiCar(Context context, AbstractParams params, AbstractEventCallback<?> callback,
                                  CapabilityEnum capability) {
        answerNotRunning(callback);
    }

    protected void queryToHiCar(Context context, AbstractParams params, AbstractEventCallback<?> callback,
                                CapabilityEnum capability) {
        answerNotRunning(callback);
    }

    protected void registerListenerToHiCar(Context context, AbstractParams params, AbstractEventCallback<?> callback,
                                           AbstractListener<?> listener, CapabilityEnum capability) {
        answerNotRunning(callback);
    }

    protected void unregisterListenerToHiCar(Context context, AbstractParams params,
                                             AbstractEventCallback<?> callback, CapabilityEnum capability) {
        answerNotRunning(callback);
    }

    private static void answerNotRunning(AbstractEventCallback<?> callback) {
        if (callback == null) {
            return;
        }
        Bundle reply = new Bundle();
        reply.putInt(Response.ERROR_CODE, ErrorCode.HICAR_NOT_RUNNING);
        reply.putString(Response.ERROR_DES, "HiCar is not running");
        callback.onResult(reply);
    }
}
