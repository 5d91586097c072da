/*
 * Lets an app talk to the car side about its floating map card window: switch it to full screen,
 * read its size, position and state, and report whether the app's activity is showing. All three
 * calls target MAP_CARD_WINDOW and name the wanted action by a string under cardWindowMethod in
 * the request bundle. The query goes through the inherited queryToHiCar and the other two calls
 * through requestToHiCar. Query replies are turned into CardWindowInfo by conversion, while the
 * other two calls use CommonEventCallback. One lazily created instance is shared.
 */
package com.huawei.hicarsdk.capability.cardwindow;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.params.AbstractParams;
import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.event.AbstractEventCallback;
import com.huawei.hicarsdk.event.CapabilityService;
import com.huawei.hicarsdk.event.CommonEventCallback;
import com.huawei.hicarsdk.util.BundleUtils;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * CardWindowMgr
 *
 */
public class CardWindowMgr extends CapabilityService {
    private static final String TAG = "CardWindowMgr ";
    /**
     * Fallback for missing integers: a reply without errorCode is treated as failure -1, and a
     * missing size or position field reads as -1.
     */
    private static final int DEFAULT_NUM = -1;
    /**
     * Key whose value picks the action; each public method puts exactly one of the three action
     * strings under it.
     */
    private static final String REQUEST_METHOD = "cardWindowMethod";
    private static final String QUERY_CARD_WINDOW_INFO_ACTION = "queryCardWindowInfo";
    private static final String CHANGE_TO_FULL_SCREEN_ACTION = "changeToFullScreen";
    private static final String NOTIFY_ACTIVITY_STATUS_ACTION = "notifyActivityStatus";

    private static final String IS_ACTIVITY_SHOW = "isActivityShow";

    /**
     * Reply keys are read exactly as spelled here, mixing camelCase and snake_case names.
     */
    private static final String MAP_WINDOW_WIDTH_PIXELS = "windowWidthPixels";
    private static final String MAP_WINDOW_HEIGHT_PIXELS = "windowHeightPixels";
    private static final String MAP_WINDOW_POSITION_X = "window_position_x";
    private static final String MAP_WINDOW_POSITION_Y = "window_position_y";
    private static final String MAP_WINDOW_SUPPORT_OPERATING = "window_support_operating";
    private static final String IS_IN_CARD_WINDOW = "isInCardWindow";

    private static CardWindowMgr sInstance;

    /**
     * Construction mode
     */
    private CardWindowMgr() {
    }

    /**
     * Turns a query reply into CardWindowInfo. A non-zero or missing errorCode gives a failure
     * carrying errorDes, or an empty string if that is absent; otherwise each field is read with
     * its fallback. For example, a reply with only errorCode 0 and windowWidthPixels 800 gives
     * width 800, height -1, position (-1, -1), and both flags false.
     */
    private CardWindowInfo conversion(Bundle bundle) {
        int errCode = BundleUtils.getInt(bundle, "errorCode", DEFAULT_NUM);
        if (errCode != 0) {
            LogUtils.w(TAG, "query card window info failed! errorCode = " + errCode);
            return new CardWindowInfo(errCode, BundleUtils.getString(bundle, "errorDes", ""));
        }
        int windowWidth = BundleUtils.getInt(bundle, MAP_WINDOW_WIDTH_PIXELS, DEFAULT_NUM);
        int windowHeight = BundleUtils.getInt(bundle, MAP_WINDOW_HEIGHT_PIXELS, DEFAULT_NUM);
        int windowPositionX = BundleUtils.getInt(bundle, MAP_WINDOW_POSITION_X, DEFAULT_NUM);
        int windowPositionY = BundleUtils.getInt(bundle, MAP_WINDOW_POSITION_Y, DEFAULT_NUM);
        boolean isSupportOperating = BundleUtils
                .getBoolean(bundle, MAP_WINDOW_SUPPORT_OPERATING, false);
        boolean isInCardWindow = BundleUtils.getBoolean(bundle, IS_IN_CARD_WINDOW, false);
        CardWindowInfo info = new CardWindowInfo(windowWidth, windowHeight, windowPositionX,
                windowPositionY, isInCardWindow);
        // The operability flag has no constructor slot, so it is set after construction.
        info.setIsWindowSupportOpr(isSupportOperating);
        return info;
    }

    /**
     * getInstance
     *
     * @return Single instance
     */
    public static synchronized CardWindowMgr getInstance() {
        if (sInstance == null) {
            sInstance = new CardWindowMgr();
        }
        return sInstance;
    }

    /**
     * change to full screen.
     *
     * @param context  Android context
     * @param callback callback
     */
    public void changeToFullScreen(Context context,
                                   RequestCallBack<Response> callback) {
        // A null context or callback drops the request after a warning; the callback is not
        // called.
        if (context == null || callback == null) {
            LogUtils.w(TAG, "change to full screen failed! params is null");
            return;
        }
        requestToHiCar(context, new AbstractParams() {
            @Override
            public Bundle getData() {
                Bundle bundle = new Bundle();
                // Only the action name is sent, with no further parameters.
                bundle.putString(REQUEST_METHOD, CHANGE_TO_FULL_SCREEN_ACTION);
                return bundle;
            }
        }, new CommonEventCallback(callback), CapabilityEnum.MAP_CARD_WINDOW);
    }

    /**
     * getCardWindowInfo.
     * 获取window界面的信息，例如大小、位置等
     *
     * @param context  Android context
     * @param callback callback
     */
    public void getCardWindowInfo(Context context,
                                  RequestCallBack<CardWindowInfo> callback) {
        if (context == null || callback == null) {
            LogUtils.w(TAG, "query card window info failed! params is null");
            return;
        }
        queryToHiCar(context, new AbstractParams() {
            @Override
            public Bundle getData() {
                Bundle bundle = new Bundle();
                bundle.putString(REQUEST_METHOD, QUERY_CARD_WINDOW_INFO_ACTION);
                return bundle;
            }
        }, new AbstractEventCallback<CardWindowInfo>(callback) {
            @Override
            public CardWindowInfo conversionResponse(Bundle bundle) {
                // Delegates to the outer instance's conversion, so error and success replies are
                // mapped the same way.
                return CardWindowMgr.this.conversion(bundle);
            }
        }, CapabilityEnum.MAP_CARD_WINDOW);
    }

    /**
     * notify hicar activity status
     *
     * @param context  Android context
     * @param callback callBack
     * @param isShow   whether the activity is shown
     */
    public void notifyHiCarActivityStatus(Context context,
                                          RequestCallBack<Response> callback,
                                          boolean isShow) {
        if (context == null || callback == null) {
            LogUtils.w(TAG, "notify activity status failed! params is null");
            return;
        }
        requestToHiCar(context, new AbstractParams() {
            @Override
            public Bundle getData() {
                Bundle bundle = new Bundle();
                bundle.putString(REQUEST_METHOD, NOTIFY_ACTIVITY_STATUS_ACTION);
                // isShow travels under isActivityShow next to the action name.
                bundle.putBoolean(IS_ACTIVITY_SHOW, isShow);
                return bundle;
            }
        }, new CommonEventCallback(callback), CapabilityEnum.MAP_CARD_WINDOW);
    }
}
