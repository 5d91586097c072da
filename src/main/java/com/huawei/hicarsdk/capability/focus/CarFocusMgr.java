/*
 * Queries, subscribes to and unsubscribes from the car's call focus through the CAR_FOCUS
 * capability, using one shared instance built on CapabilityService. Each public method first
 * checks its arguments; on any null it logs a warning and returns without calling any callback.
 * The one-shot query and the change listener both pass the reply Bundle through conversion, which
 * builds a FocusStatusResponse. Registering and unregistering send the same CallParams: focus type
 * 1 with idle status.
 */
package com.huawei.hicarsdk.capability.focus;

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
import com.huawei.hicarsdk.util.BundleUtils;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * car focus manager.
 */
public class CarFocusMgr extends CapabilityService {

    private static final String TAG = "CarFocusMgr ";
    private static final String FOCUS_TYPE = "focusType";
    private static final String FOCUS_STATUS = "focusStatus";
    /**
     * Sent as the focus type when registering and unregistering; a reply gets a status only when
     * its focusType equals this value.
     */
    private static final int CALL_FOCUS_TYPE = 1;
    /**
     * Fallback for missing keys: a missing focusType (-1) is never 1, so no status is set; a
     * missing focusStatus makes getEnum(-1) fall back to CALL_STATE_IDLE.
     */
    private static final int DEFAULT_NUM = -1;

    private static CarFocusMgr sInstance;

    private CarFocusMgr() {
    }

    /**
     * Get the static instance.
     *
     * @return The instance of CarFocusMgr. <br/>
     */
    public static synchronized CarFocusMgr getInstance() {
        // Created lazily under the class lock, so simultaneous first calls still get one instance.
        if (sInstance == null) {
            sInstance = new CarFocusMgr();
        }
        return sInstance;
    }

    /**
     * As callState use params.
     */
    public static class CallParams extends AbstractParams {
        private int mFocusType;

        private int mFocusStatus;

        public CallParams(int focusType, FocusStatusEnum calling) {
            mFocusType = focusType;
            // Stores the enum's int code, so passing a null status throws a NullPointerException
            // here.
            mFocusStatus = calling.getValue();
        }

        @Override
        public Bundle getData() {
            Bundle bundle = new Bundle();
            bundle.putInt(FOCUS_TYPE, mFocusType);
            bundle.putInt(FOCUS_STATUS, mFocusStatus);
            return bundle;
        }
    }

    private FocusStatusResponse conversion(Bundle bundle) {
        // get result code
        int errorCode = BundleUtils.getInt(bundle, "errorCode", 501);
        // A reply with no errorCode defaults to 501, so it is treated as a failure carrying
        // errorDes, or "" if that is missing.
        if (errorCode != 0) {
            return new FocusStatusResponse(errorCode, BundleUtils.getString(bundle, "errorDes", ""));
        }
        FocusStatusResponse response = new FocusStatusResponse(0, "");
        // A successful reply for another focus type returns with a null status, so callers must
        // null-check getStatusEnum.
        if (BundleUtils.getInt(bundle, FOCUS_TYPE, DEFAULT_NUM) != CALL_FOCUS_TYPE) {
            return response;
        }
        // Example: focusStatus 1 gives CALL_STATE_RINGING, while 5 or a missing key (-1) gives
        // CALL_STATE_IDLE.
        response.setStatusEnum(FocusStatusEnum.getEnum(BundleUtils.getInt(bundle, FOCUS_STATUS, DEFAULT_NUM)));
        return response;
    }

    /**
     * Get the calling focus status.
     *
     * @param context the context
     * @param callBack the result callback.
     */
    public void getCallFocus(Context context, final RequestCallBack<FocusStatusResponse> callBack) {
        if (context == null || callBack == null) {
            LogUtils.w(TAG, "get call focus failed!");
            return;
        }
        // The query sends an empty Bundle, so the capability alone selects what the car reports.
        queryToHiCar(context, new AbstractParams() {
            @Override
            public Bundle getData() {
                return new Bundle();
            }
        }, new AbstractEventCallback<FocusStatusResponse>(callBack) {
            @Override
            public FocusStatusResponse conversionResponse(Bundle bundle) {
                return CarFocusMgr.this.conversion(bundle);
            }
        }, CapabilityEnum.CAR_FOCUS);
    }

    /**
     * Listen the focus change of car call.
     *
     * @param registerListener the listen result callback.
     * @param listenerCall the car focus status listener.
     */
    public void listenerCallFocusChange(Context context, final RequestCallBack<Response> registerListener,
        final CarEventListener<FocusStatusResponse> listenerCall) {
        if (context == null || registerListener == null || listenerCall == null) {
            LogUtils.w(TAG, "listen call focus failed!");
            return;
        }
        // CommonEventCallback reports the registration result to registerListener, and the
        // AbstractListener converts each later car event through conversion for listenerCall.
        registerListenerToHiCar(context, new CallParams(CALL_FOCUS_TYPE, FocusStatusEnum.CALL_STATE_IDLE),
            new CommonEventCallback(registerListener), new AbstractListener<FocusStatusResponse>(listenerCall) {
                @Override
                public FocusStatusResponse conversionCarEvent(Bundle bundle) {
                    return CarFocusMgr.this.conversion(bundle);
                }
            }, CapabilityEnum.CAR_FOCUS);
    }

    /**
     * Delete the car call focus event listener.
     *
     * @param unregisterListener the listen result callback.
     */
    public void unListenerCallFocusChange(Context context, final RequestCallBack<Response> unregisterListener) {
        if (context == null || unregisterListener == null) {
            LogUtils.w(TAG, "cancel listen call focus failed!");
            return;
        }
        // Uses the same params and capability as registration, so it targets the call-focus
        // subscription made by listenerCallFocusChange.
        unregisterListenerToHiCar(context, new CallParams(CALL_FOCUS_TYPE, FocusStatusEnum.CALL_STATE_IDLE),
            new CommonEventCallback(unregisterListener), CapabilityEnum.CAR_FOCUS);
    }
}
