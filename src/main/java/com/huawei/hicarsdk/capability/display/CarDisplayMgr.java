/*
 * Singleton that sends display requests to HiCar under the CAR_DISPLAY capability and turns the
 * display query reply into a CarDisplayInfo. Each action method first drops the call with a
 * warning when a required argument is null, then wraps a params object whose getData builds the
 * request Bundle. Exit full screen, full screen and the two activity launches go through
 * requestToHiCar with a CommonEventCallback around the caller's callback. getCarDisplayInfo goes
 * through queryToHiCar with an empty Bundle and a callback that runs conversion on the reply.
 */
package com.huawei.hicarsdk.capability.display;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.params.AbstractParams;
import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.event.AbstractEventCallback;
import com.huawei.hicarsdk.event.CapabilityService;
import com.huawei.hicarsdk.event.CommonEventCallback;
import com.huawei.hicarsdk.util.BundleUtils;
import com.huawei.hicarsdk.util.CommonUtils;
import com.huawei.hicarsdk.util.LogUtils;

public class CarDisplayMgr extends CapabilityService {

	private static final String TAG = "CarDisplayMgr ";

    /**
     * Request keys: displayMethod names the action, and its value is one of the four action
     * constants that follow; activityIntent carries the Intent for the two launch actions.
     */
    private static final String REQUEST_METHOD = "displayMethod";
    private static final String ACTIVITY_INTENT = "activityIntent";
    private static final String EXIT_FULL = "exitFull";
    private static final String FULL_SCREEN = "fullScreen";
    private static final String START_ACTIVITY_ON_CAR = "startActivityOnCar";
    private static final String START_PERMISSION_ACTIVITY = "startPermissionActivity";

    /**
     * Keys read from the query reply by conversion.
     */
    private static final String WIDTH_PIXELS = "widthPixels";
    private static final String HEIGHT_PIXELS = "heightPixels";
    private static final String DPI = "dpi";
    private static final String DOCK_POSITION = "dockPosition";
    private static final String DOCK_SIZE_PIXELS = "dockSizePixels";
    private static final String STATUS_BAR_HEIGHT_PIXELS = "statusBarHeightPixelx";

    /**
     * Given as the default for reply integers; for errorCode a -1 result is nonzero and so takes
     * the failure path.
     */
    private static final int DEFAULT_NUM = -1;

    /**
     * Dock size in dp, handed to CommonUtils.getDpToPx together with the reply's dpi to form the
     * default dock size.
     */
    private static final int DEFAULT_DOCK_SIZE = 128;

    private static CarDisplayMgr sInstance;

	/**
	 * 私有构造函数，禁止new实例
	 */
	private CarDisplayMgr() {
	}

	/**
	 * Builds the CarDisplayInfo from a query reply: a nonzero errorCode returns an error result
	 * carrying errorDes, otherwise width, height, dpi and dock position are read and wrapped. Dpi
	 * is read first because the dock size and status bar height defaults are derived from it.
	 * Example: a dockPosition of -1 is turned into LEFT by getEnum.
	 */
	private CarDisplayInfo conversion(Context context, Bundle data) {
        int errorCode = BundleUtils.getInt(data, "errorCode", DEFAULT_NUM);
		if (errorCode != 0) {
            String errorDes = BundleUtils.getString(data, "errorDes", "");
			return new CarDisplayInfo(errorCode, errorDes);
		}
        int widthPixels = BundleUtils.getInt(data, WIDTH_PIXELS, DEFAULT_NUM);
        int heightPixels = BundleUtils.getInt(data, HEIGHT_PIXELS, DEFAULT_NUM);
        int dpi = BundleUtils.getInt(data, DPI, DEFAULT_NUM);
        int dockPosition = BundleUtils.getInt(data, DOCK_POSITION, DEFAULT_NUM);

        int dockSizePixels = BundleUtils.getInt(data, DOCK_SIZE_PIXELS, CommonUtils.getDpToPx(DEFAULT_DOCK_SIZE, dpi));
        int statusBarHeightPixels = BundleUtils.getInt(data, STATUS_BAR_HEIGHT_PIXELS, CommonUtils.getStatusBarHeightPx(context, dpi));
		return new CarDisplayInfo(new CarDisplayInfo.ScreenSize(widthPixels, heightPixels), dpi, CarDisplayInfo.DockPosition.getEnum(dockPosition), dockSizePixels, statusBarHeightPixels);
	}

    /**
     * Created lazily on the first call; synchronized so that concurrent first calls cannot build
     * two instances.
     */
    public static synchronized CarDisplayMgr getInstance() {
        if (sInstance == null) {
            sInstance = new CarDisplayMgr();
        }
        return sInstance;
	}

    /**
     * Only the action name is always set; the Intent is added only when it is non-null, so the
     * exit and full screen requests carry no activityIntent entry.
     */
    private Bundle getParamsBundle(String requestMethod, Intent activityIntent) {
        Bundle bundle = new Bundle();
        bundle.putString(REQUEST_METHOD, requestMethod);
        if (activityIntent != null) {
            bundle.putParcelable(ACTIVITY_INTENT, activityIntent);
        }
        return bundle;
    }

	/**
	 * 请求退出全屏状态
	 * 
	 * @param context 上下文
	 * @param callBack 操作执行结果回调
	 */
	public void exitFullScreen(Context context, RequestCallBack<Response> callBack) {

		// Without a context or callback the request is never sent, and the caller gets no callback
		// at all.
		if (context == null || callBack == null) {
            LogUtils.w(TAG, "exit full screen failed! params is null");
            return;
        }

		AbstractParams params = new AbstractParams() {
			@Override
			public Bundle getData() {
                return getParamsBundle(EXIT_FULL, null);
            }
        };

        requestToHiCar(context, params, new CommonEventCallback(callBack), CapabilityEnum.CAR_DISPLAY);
	}

	/**
	 * 请求全屏显示
	 * 
	 * @param context 上下文
	 * @param callBack 操作执行结果回调
	 */
	public void fullScreen(Context context, RequestCallBack<Response> callBack) {

		if (context == null || callBack == null) {
            LogUtils.w(TAG, "full screen failed! params is null");
            return;
        }

		AbstractParams params = new AbstractParams() {
			@Override
			public Bundle getData() {
                return getParamsBundle(FULL_SCREEN, null);
            }
        };

        requestToHiCar(context, params, new CommonEventCallback(callBack), CapabilityEnum.CAR_DISPLAY);
	}

	/**
	 * 获取车机显示信息
	 * 
	 * @param context 上下文
	 * @param callBack 执行结果回调
	 */
	public void getCarDisplayInfo(Context context, RequestCallBack<CarDisplayInfo> callBack) {

		if (context == null || callBack == null) {
            LogUtils.w(TAG, "query display info failed! params is null");
            return;
        }

		// The query carries an empty Bundle, with no action name, to read display info.
		AbstractParams params = new AbstractParams() {
			
			@Override
			public Bundle getData() {
                return new Bundle();
            }
        };

		// Converts the raw reply Bundle into CarDisplayInfo using the context captured from this
		// call, which the status bar height default needs.
		AbstractEventCallback<CarDisplayInfo> eventCallBack = new AbstractEventCallback<CarDisplayInfo>(callBack) {

			@Override
			public CarDisplayInfo conversionResponse(Bundle data) {
                return conversion(context, data);
            }
        };

        queryToHiCar(context, params, eventCallBack, CapabilityEnum.CAR_DISPLAY);
	}

	/**
	 * 车机启动activity
	 * 
	 * @param context 上下文
	 * @param callBack 执行结果回调
	 * @param activityIntent 启动页面的intent
	 */
	public void startActivityOnCar(Context context, RequestCallBack<Response> callBack, final Intent activityIntent) {

		// The Intent is required here as well, because it is the only payload beyond the action
		// name.
		if (context == null || callBack == null || activityIntent == null) {
            LogUtils.w(TAG, "start permission activity failed! params is null");
            return;
        }

		AbstractParams params = new AbstractParams() {
			@Override
			public Bundle getData() {
                return getParamsBundle(START_ACTIVITY_ON_CAR, activityIntent);
            }
        };

        requestToHiCar(context, params, new CommonEventCallback(callBack), CapabilityEnum.CAR_DISPLAY);
	}

	/**
	 * 启动手机在车机端的授权提示页面
	 * 
	 * @param context 上下文
	 * @param callBack 授权提示执行结果回调
	 * @param activityIntent 启动页面的intent
	 */
	public void startPermissionActivity(Context context, RequestCallBack<Response> callBack, final Intent activityIntent) {


		if (context == null || callBack == null || activityIntent == null) {
            LogUtils.w(TAG, "start permission activity failed! params is null");
            return;
        }

		AbstractParams params = new AbstractParams() {
			@Override
			public Bundle getData() {
                return getParamsBundle(START_PERMISSION_ACTIVITY, activityIntent);
            }
        };

        requestToHiCar(context, params, new CommonEventCallback(callBack), CapabilityEnum.CAR_DISPLAY);
	}
}
