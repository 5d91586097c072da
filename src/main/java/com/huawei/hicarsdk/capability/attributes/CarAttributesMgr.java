/*
 * Asks the car side for its vehicle attributes and turns the reply bundle into a CarAttributes for
 * the caller. getCarAttributes sends an empty query through the inherited queryToHiCar under
 * CAR_ATTRIBUTES, and RequestCallback, a subclass of AbstractEventCallback, converts the reply.
 * One lazily created instance is shared by all callers.
 */
package com.huawei.hicarsdk.capability.attributes;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.params.AbstractParams;
import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.event.AbstractEventCallback;
import com.huawei.hicarsdk.event.CapabilityService;
import com.huawei.hicarsdk.util.BundleUtils;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * CarAttributesMgr 车型信息
 *
 */
public class CarAttributesMgr extends CapabilityService {

    private static final String TAG = "CarAttributesMgr ";

    private static CarAttributesMgr sInstance;

    /**
     * Construction mode
     */
    private CarAttributesMgr() {
    }

    /**
     * getInstance
     *
     * @return Single instance
     */
    public static synchronized CarAttributesMgr getInstance() {
        if (sInstance == null) {
            sInstance = new CarAttributesMgr();
        }
        return sInstance;
    }

    /**
     * getCarAttributes
     *
     * @param context  Android context
     * @param callBack Callback
     */
    public void getCarAttributes(Context context,
                                 RequestCallBack<CarAttributes> callBack) {
        // Unlike the atom report path, a null context or callback ends the call with only a
        // warning; the callback is never invoked.
        if (context == null || callBack == null) {
            LogUtils.w(TAG, "query car attributes params is null");
            return;
        }

        queryToHiCar(context, new AbstractParams() {
                    @Override
                    public Bundle getData() {
                        // The query carries no parameters besides the capability constant passed
                        // below.
                        return new Bundle();
                    }
                },
                new RequestCallback(callBack),
                CapabilityEnum.CAR_ATTRIBUTES);
    }

    /**
     * RequestCallback
     */
    public static class RequestCallback extends AbstractEventCallback<CarAttributes> {
        /**
         * Used when errorCode or cockpitPosition is absent; a missing errorCode therefore counts
         * as a failure with code -1.
         */
        private static final int DEFAULT = -1;
        private static final int DEFAULT_CAR_TYPE = 0;

        private static final String NICKNAME = "nickName";
        private static final String VENDOR = "vendor";
        private static final String MODEL = "model";
        private static final String CAR_MODULE_ID = "carModuleId";
        private static final String CAR_SUBMODULE_ID = "carSubModuleId";
        private static final String CAR_ID = "carId";
        private static final String CAR_TYPE = "carType";
        private static final String COCKPIT_POSITION = "cockpitPosition";

        public RequestCallback(RequestCallBack<CarAttributes> callBack) {
            super(callBack);
        }

        @Override
        public CarAttributes conversionResponse(Bundle bundle) {
            // A null reply becomes error 501 with an empty description.
            if (bundle == null) {
                return new CarAttributes.Builder(501, "").build();
            }
            int code = BundleUtils.getInt(bundle, "errorCode", DEFAULT);
            if (code != 0) {
                // Any non-zero code, such as -1 from a reply lacking errorCode, yields a result
                // carrying that code and the reply's errorDes, with no data fields.
                CarAttributes.Builder builder = new CarAttributes.Builder(code,
                        BundleUtils.getString(bundle,
                                "errorDes"));
                return builder.build();
            }
            CarAttributes.Builder builder = new CarAttributes.Builder(0, "");

            // A missing cockpitPosition reads as -1, which getEnum maps to LEFT_RUDDER, and a
            // missing carType reads as DEFAULT_CAR_TYPE 0. Each string field takes whatever
            // BundleUtils.getString returns for its key.
            builder.cockpitPosition(
                    CarAttributes.CockpitPosition.getEnum(
                            BundleUtils.getInt(bundle, COCKPIT_POSITION, DEFAULT)))
                    .nickName(BundleUtils.getString(bundle, NICKNAME))
                    .vendor(BundleUtils.getString(bundle, VENDOR))
                    .model(BundleUtils.getString(bundle, MODEL))
                    .moduleId(BundleUtils.getString(bundle, CAR_MODULE_ID))
                    .subModuleId(BundleUtils.getString(bundle, CAR_SUBMODULE_ID))
                    .id(BundleUtils.getString(bundle, CAR_ID))
                    .carType(BundleUtils.getInt(bundle, CAR_TYPE, DEFAULT_CAR_TYPE));

            return builder.build();
        }
    }
}
