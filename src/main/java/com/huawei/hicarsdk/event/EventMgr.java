/*
 * Sends one event to HiCar through the HiCarConnector singleton. After checking its arguments and
 * that HiCar is alive, it sends at once if the card service is connected. Otherwise it asks the
 * connector to bind and hands it a PendingRequest, which either sends the same event later or
 * reports HICAR_NOT_RUNNING to the callback.
 */
package com.huawei.hicarsdk.event;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hicarsdk.capability.response.ErrorCode;
import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.connect.HiCarConnector;
import com.huawei.hicarsdk.exception.RemoteServiceNotRunning;
import com.huawei.hicarsdk.job.PendingRequest;
import com.huawei.hicarsdk.util.CommonUtils;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * Sends an app event to HiCar over the card service, binding it first when needed.
 */
public class EventMgr {
    private static final String TAG = "EventMgr ";

    private EventMgr() {
    }

    /**
     * @param callBack told when HiCar turned out not to be running; may be null
     * @throws RemoteServiceNotRunning when HiCar is not running
     */
    public static void sendEvent(Context context, final int what, final Bundle bundle,
                                 final RequestCallBack<Response> callBack) throws RemoteServiceNotRunning {
        // Null arguments are only logged: there is no exception and no callback, so the caller
        // learns nothing.
        if (context == null || bundle == null) {
            LogUtils.w(TAG, "send event failed! params is null");
            return;
        }
        if (!CommonUtils.checkRemoteServiceAlive(context)) {
            throw new RemoteServiceNotRunning();
        }
        final HiCarConnector connector = HiCarConnector.getInstance(context);
        if (connector.isServiceConnected()) {
            connector.sendEvent(what, bundle);
            return;
        }
        // what and bundle are captured as finals, so the deferred send uses the same values; the
        // callback is used only on this bind path.
        connector.bindRemoteCardService(new PendingRequest() {
            @Override
            public void execute() {
                connector.sendEvent(what, bundle);
            }

            @Override
            public void remoteServiceNotRunning() {
                if (callBack != null) {
                    callBack.onResult(new Response(ErrorCode.HICAR_NOT_RUNNING, "HiCar is not running"));
                }
            }
        });
    }
}
