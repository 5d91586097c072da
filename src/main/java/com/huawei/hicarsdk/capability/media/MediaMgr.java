/*
 * Gives apps access to the remote media service through a shared singleton: subscribing to media
 * status changes, querying the current status once, and unsubscribing. Each request sends an empty
 * data bundle built from AbstractParams and names CAR_MEDIA_SERVICE as the target capability. The
 * inherited CapabilityService methods carry the requests. Replies and pushed events arrive as
 * Bundles, and anonymous converters turn them into MediaStatus objects. Plain acknowledgements go
 * through CommonEventCallback to a Response callback.
 */
package com.huawei.hicarsdk.capability.media;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.params.AbstractParams;
import com.huawei.hicarsdk.capability.response.CarEventListener;
import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.event.AbstractEventCallback;
import com.huawei.hicarsdk.event.CapabilityService;
import com.huawei.hicarsdk.event.CommonEventCallback;
import com.huawei.hicarsdk.listen.AbstractListener;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * 媒体中心
 */
public class MediaMgr extends CapabilityService {
    private static final String TAG = "MediaMgr ";
    private static MediaMgr sInstance;

    private MediaMgr() {
    }

    /**
     * Lazily creates the one instance; synchronized so concurrent first calls share the same
     * object.
     */
    public static synchronized MediaMgr getInstance() {
        if (sInstance == null) {
            sInstance = new MediaMgr();
        }
        return sInstance;
    }

    /**
     * 监听多媒体状态
     *
     * @param context  上下文
     * @param callback 监听结果
     * @param listener 多媒体状态回调接口
     */
    public void listenMediaStatus(Context context, RequestCallBack<Response> callback,
        CarEventListener<MediaStatus> listener) {
        // All three arguments are required; if any is null the method returns without sending a
        // request or calling back.
        if (context == null || callback == null || listener == null) {
            LogUtils.w(TAG, "listen media status failed!");
            return;
        }
        LogUtils.i(TAG, "listener media status.");
        // The registration result goes to callback through CommonEventCallback, while each later
        // event bundle is converted to a MediaStatus and handed to listener.
        registerListenerToHiCar(context, new AbstractParams() {
            @Override
            public Bundle getData() {
                return new Bundle();
            }
        }, new CommonEventCallback(callback),
            new AbstractListener<MediaStatus>(listener) {
                @Override
                public MediaStatus conversionCarEvent(Bundle data) {
                    return new MediaStatus(data);
                }
            }, CapabilityEnum.CAR_MEDIA_SERVICE);
    }

    /**
     * 当前多媒体状态
     *
     * @param context  上下文
     * @param callback 状态回调
     */
    public void queryMediaStatus(Context context, RequestCallBack<MediaStatus> callback) {
        // With a null argument no query is sent and callback is not invoked.
        if (context == null || callback == null) {
            LogUtils.w(TAG, "query media status failed!");
            return;
        }
        LogUtils.i(TAG, "query media status");
        // One-shot query: the reply bundle, including its error fields, becomes a MediaStatus
        // delivered to callback.
        queryToHiCar(context, new AbstractParams() {
            @Override
            public Bundle getData() {
                return new Bundle();
            }
        }, new AbstractEventCallback<MediaStatus>(callback) {
            @Override
            public MediaStatus conversionResponse(Bundle data) {
                return new MediaStatus(data);
            }
        }, CapabilityEnum.CAR_MEDIA_SERVICE);
    }

    /**
     * 取消监听多媒体状态
     *
     * @param context  上下文
     * @param callback 取消监听结果
     */
    public void unListenMediaStatus(Context context, RequestCallBack<Response> callback) {
        if (context == null || callback == null) {
            LogUtils.w(TAG, "unListen hicar media status failed params is null");
            return;
        }
        LogUtils.i(TAG, "Listener hicar media status");
        // Sends the unregister request for CAR_MEDIA_SERVICE with an empty payload; the outcome
        // reaches callback as a Response.
        unregisterListenerToHiCar(context, new AbstractParams() {
            @Override
            public Bundle getData() {
                return new Bundle();
            }
        }, new CommonEventCallback(callback), CapabilityEnum.CAR_MEDIA_SERVICE);
    }
}
