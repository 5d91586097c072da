/*
 * Fetches the car's theme from HiCar once, and subscribes to or unsubscribes from its changes,
 * through the shared CapabilityService calls tagged CAR_THEME. Each public method first rejects
 * null arguments with a warning. Otherwise it passes the same empty-params object. Replies arrive
 * as Bundles, and both the one-shot path and the listener path decode them through conversion into
 * a ThemeResponse. One instance is shared through getInstance.
 */
package com.huawei.hicarsdk.capability.theme;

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
 * theme manager class
 */
public class CarThemeMgr extends CapabilityService {
    private static final String TAG = "CarThemeMgr ";

    private static final String THEME_CONFIG = "themeConfig";

    private static CarThemeMgr sCarThemeMgr;

    /**
     * Request parameters are always an empty Bundle, since the theme request carries no arguments;
     * this one object serves the query, register and unregister calls alike.
     */
    private AbstractParams mParams = new AbstractParams() {
        @Override
        public Bundle getData() {
            return new Bundle();
        }
    };

    /**
     * A non-zero errorCode yields an error response carrying errorDes, or an empty string if
     * absent. Otherwise themeConfig is mapped to the enum: errorCode 0 with themeConfig 1 gives
     * DARK, and an unmatched number also gives DARK.
     */
    private ThemeResponse conversion(Bundle bundle) {
        int code = BundleUtils.getInt(bundle, "errorCode");
        if (code != 0) {
            return new ThemeResponse(code, BundleUtils.getString(bundle, "errorDes", ""));
        }
        int num = BundleUtils.getInt(bundle, THEME_CONFIG);
        return new ThemeResponse(ThemeConfig.getEnum(num));
    }

    /**
     * get instance
     *
     * @return {@link CarThemeMgr}
     */
    public static synchronized CarThemeMgr getInstance() {
        // Lazy creation happens under the class lock, so concurrent first calls still share one
        // instance.
        if (sCarThemeMgr == null) {
            sCarThemeMgr = new CarThemeMgr();
        }
        return sCarThemeMgr;
    }

    /**
     * get theme config
     *
     * @param context    context
     * @param answerTask answerTask
     */
    public void getThemeConfig(Context context, RequestCallBack<ThemeResponse> answerTask) {
        // Invalid input only logs; answerTask is never invoked, so the caller gets no failure
        // notice.
        if (context == null || answerTask == null) {
            LogUtils.w(TAG, "query theme failed!");
            return;
        }
        queryToHiCar(context, mParams, new AbstractEventCallback<ThemeResponse>(answerTask) {
            @Override
            public ThemeResponse conversionResponse(Bundle bundle) {
                return conversion(bundle);
            }
        }, CapabilityEnum.CAR_THEME);
    }

    /**
     * register theme listener
     *
     * @param context    context
     * @param result     register result
     * @param answerTask answerTask
     */
    public void listenThemeConfigChange(Context context, RequestCallBack<Response> result,
                                        CarEventListener<ThemeResponse> answerTask) {
        if (context == null || result == null || answerTask == null) {
            LogUtils.w(TAG, "listen theme failed!");
            return;
        }
        // The registration outcome goes to result, while each later theme change is decoded by
        // conversion and delivered to answerTask.
        registerListenerToHiCar(context, mParams, new CommonEventCallback(result),
                new AbstractListener<ThemeResponse>(answerTask) {
                    @Override
                    public ThemeResponse conversionCarEvent(Bundle bundle) {
                        return conversion(bundle);
                    }
                }, CapabilityEnum.CAR_THEME);
    }

    /**
     * unregister theme listener
     *
     * @param context context
     * @param result  unregister result
     */
    public void unListenThemeConfigChange(Context context, RequestCallBack<Response> result) {
        if (context == null || result == null) {
            LogUtils.w(TAG, "cancel listen theme failed!");
            return;
        }
        unregisterListenerToHiCar(context, mParams, new CommonEventCallback(result), CapabilityEnum.CAR_THEME);
    }

}
