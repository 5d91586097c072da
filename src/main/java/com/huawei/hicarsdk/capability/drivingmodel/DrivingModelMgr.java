/*
 * Singleton that reads the car's driving mode from HiCar under the DRIVING_MODEL capability. It
 * can read the mode once through queryToHiCar, follow its changes through registerListenerToHiCar,
 * and stop following them with unregisterListenerToHiCar. One shared params object supplies an
 * empty Bundle for all three calls. The one-shot query and the change listener both pass the reply
 * Bundle through the same conversion, so their results have the same shape.
 */
package com.huawei.hicarsdk.capability.drivingmodel;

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

public class DrivingModelMgr extends CapabilityService {
	private static final String TAG = "DrivingModelMgr ";
    private static final String DRIVING_MODEL = "drivingModel";

	private static DrivingModelMgr sInstance;

	/**
	 * Shared by every request; getData returns a new empty Bundle each time, so callers never
	 * share one Bundle instance.
	 */
	private AbstractParams mParams = new AbstractParams() {
		@Override
		public Bundle getData() {
			return new Bundle();
		}
	};

	/**
	 * Created lazily; synchronized so that concurrent first calls get the same instance.
	 */
	public static synchronized DrivingModelMgr getInstance() {
		if (sInstance == null) {
			sInstance = new DrivingModelMgr();
		}
		return sInstance;
	}

	/**
	 * 获取车机行驶模式
	 * 
	 * @param context 上下文
	 * @param callBack 执行结果回调
	 */
	public void getDrivingModel(Context context, RequestCallBack<DrivingModel> callBack) {
		if (context == null || callBack == null) {
			LogUtils.w(TAG, "get driving model,params is empty");
			return;
		}

        AbstractEventCallback<DrivingModel> eventCallBack = new AbstractEventCallback<DrivingModel>(callBack) {

			@Override
			public DrivingModel conversionResponse(Bundle data) {
				return conversion(data);
			}
		};

        queryToHiCar(context, mParams, eventCallBack, CapabilityEnum.DRIVING_MODEL);

	}

	/**
	 * 监听车机行驶模式
	 * 
	 * @param context 上下文
	 * @param callBack 执行结果回调
	 * @param listener 车机行驶模式数据变化监听
	 */
	public void listenerDrivingModel(Context context, RequestCallBack<Response> callBack,
			CarEventListener<DrivingModel> listener) {
		// Any null argument drops the registration with a warning. The listener is required
		// because change events are delivered to it, while callBack reports the result of the
		// registration itself.
		if (context == null || callBack == null || listener == null) {
			LogUtils.w(TAG, "listener driving model change,params is empty");
			return;
		}

        // Wraps the caller's listener so that each change event Bundle is converted before it
        // reaches that listener.
        AbstractListener<DrivingModel> abstractListener = new AbstractListener<DrivingModel>(listener) {

			@Override
			public DrivingModel conversionCarEvent(Bundle carData) {
				return conversion(carData);
			}
		};

        registerListenerToHiCar(context, mParams, new CommonEventCallback(callBack), abstractListener, CapabilityEnum.DRIVING_MODEL);
	}

	/**
	 * 取消监听车机行驶模式
	 * 
	 * @param context 上下文
	 * @param callBack 执行结果回调
	 */
	public void unListenerDrivingModel(Context context, RequestCallBack<Response> callBack) {
		if (context == null || callBack == null) {
			LogUtils.w(TAG, "cancel listener driving model change,params is empty");
			return;
		}

        unregisterListenerToHiCar(context, mParams, new CommonEventCallback(callBack), CapabilityEnum.DRIVING_MODEL);
	}

	/**
	 * A nonzero errorCode yields a DrivingModel carrying that code and errorDes, with no mode set.
	 * Otherwise the mode is the reply's drivingModel value mapped through getEnum; for example, 0
	 * gives DRIVING and 1 gives PARKING.
	 */
	private DrivingModel conversion(Bundle data) {
        int errorCode = BundleUtils.getInt(data, "errorCode");
		if (errorCode != 0) {
            LogUtils.w(TAG, "request failed! error code: " + errorCode);
            String errorDes = BundleUtils.getString(data, "errorDes");
			return new DrivingModel(errorCode, errorDes);
		}
		DrivingModel drivingModel = new DrivingModel(0, "");
        int drivingModelValue = BundleUtils.getInt(data, DRIVING_MODEL);
		drivingModel.setDrivingModel(DrivingModel.DrivingModelEnum.getEnum(drivingModelValue));
		return drivingModel;
	}
}
