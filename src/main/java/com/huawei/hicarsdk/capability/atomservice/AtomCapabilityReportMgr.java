/*
 * Forwards a caller's capability bundle to the car side as an atom capability report and hands the
 * reply back unchanged through the caller's callback. A single lazily created instance serves all
 * callers. reportAtomCapability checks its arguments, wraps the bundle together with the
 * capability type, and passes both to the inherited requestToHiCar under ATOM_CAPABILITY.
 */
package com.huawei.hicarsdk.capability.atomservice;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.params.AbstractParams;
import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.event.AbstractEventCallback;
import com.huawei.hicarsdk.event.CapabilityService;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * Atom Capability Report Mgr
 *
 */
public class AtomCapabilityReportMgr extends CapabilityService {

    private static final String TAG = "AtomCapability ";

    private static final String PARAM_KEY = "atomCapabilityParams";

    private static final String CAPABILITY_TYPE = "capabilityType";


    /**
     * Created on the first getInstance call; the synchronized getter keeps concurrent first calls
     * from building two instances.
     */
    private static AtomCapabilityReportMgr sInstance;

    /**
     * Construction
     */
    private AtomCapabilityReportMgr() {
    }

    /**
     * getInstance
     *
     * @return Single instance
     */
    public static synchronized AtomCapabilityReportMgr getInstance() {
        if (sInstance == null) {
            sInstance = new AtomCapabilityReportMgr();
        }
        return sInstance;
    }

    /**
     * reportAtomCapability
     *
     * @param context  Android context
     * @param capabilityType The capability type
     * @param params  capability params bundle
     * @param callBack callback
     */
    public void reportAtomCapability(Context context, int capabilityType, Bundle params,
                                     RequestCallBack<Bundle> callBack) {
        // Without a callback there is no way to report anything, so the call is dropped after a
        // warning.
        if (callBack == null) {
            LogUtils.w(TAG, "reportAtomCapability callback is null");
            return;
        }

        // A missing context or params bundle is answered at once with a bundle holding only
        // errorCode 500, and nothing is sent to the car side.
        if (context == null || params == null) {
            LogUtils.w(TAG, "reportAtomCapability params is null");
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", 500);
            callBack.onResult(bundle);
            return;
        }
        LogUtils.i(TAG, "reportAtomCapability to hicar capabilityType " + capabilityType);
        requestToHiCar(context, new AbstractParams() {
                    @Override
                    public Bundle getData() {
                        Bundle bundle = new Bundle();
                        // The caller's bundle is nested as a parcelable under PARAM_KEY rather
                        // than merged, so its keys cannot clash with capabilityType.
                        bundle.putParcelable(PARAM_KEY, params);
                        bundle.putInt(CAPABILITY_TYPE, capabilityType);
                        return bundle;
                    }
                },
                new AbstractEventCallback<Bundle>(callBack) {
                    @Override
                    public Bundle conversionResponse(Bundle bundle) {
                        return bundle;
                    }
                },
                CapabilityEnum.ATOM_CAPABILITY);
    }
}
