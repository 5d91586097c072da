/*
 * Tracks whether the remote car service is running and forwards its start and stop events to one
 * app-supplied monitor. A single shared instance registers a broadcast receiver once, for four
 * started and stopped actions guarded by a permission. Each broadcast passes a null check and
 * AuthSignUtil.isHiCarSystemApp before doReceiver maps it to a start or stop callback. That
 * callback fires only when a liveness check of the remote service agrees with the broadcast.
 * listenHiCarLifeCycle must run before any event can reach the monitor, and unListenHiCarLifeCycle
 * unregisters the receiver and drops the monitor.
 */
package com.huawei.hicarsdk.capability.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.event.CapabilityService;
import com.huawei.hicarsdk.sign.AuthSignUtil;
import com.huawei.hicarsdk.util.CommonUtils;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * HiCar生命周期管理
 */
public class CarServiceLifeCycleMgr extends CapabilityService {
    private static final String TAG = "CarServiceLifeCycleMgr ";
    private static CarServiceLifeCycleMgr sInstance;
    /**
     * The current wrapped monitor; each listen call replaces it and unlisten clears it, so only
     * the latest registration receives events.
     */
    private HiCarLifeCycleMonitor mMonitor;
    /**
     * True while mReceiver is registered. It stops repeated listen calls from registering the same
     * receiver twice. It also lets unlisten skip unregisterReceiver when nothing is registered,
     * which Android rejects with IllegalArgumentException.
     */
    private boolean mIsInitRegister = false;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtils.w(TAG, "hicar life cycle broadcast intent is null");
                return;
            }
            if (!AuthSignUtil.isHiCarSystemApp(context)) {
                LogUtils.w(TAG, "hicar life cycle broadcast hicar is not exist");
                return;
            }
            LogUtils.i(TAG, "intent action:" + intent.getAction());
            doReceiver(context, intent);
        }
    };

    private CarServiceLifeCycleMgr() {
    }

    /**
     * Lazily creates the one instance; synchronized so concurrent first calls still get the same
     * object, which holds the receiver and its registration flag.
     */
    public static synchronized CarServiceLifeCycleMgr getInstance() {
        if (sInstance == null) {
            sInstance = new CarServiceLifeCycleMgr();
        }
        return sInstance;
    }

    /**
     * Both the plain and driving-mode started actions map to onHiCarStarted, and both stopped
     * actions map to onHiCarStopped. A start is forwarded only when checkRemoteServiceAlive
     * reports alive, and a stop only when it reports not alive. A broadcast that contradicts the
     * current state is therefore logged and ignored. With no monitor set, every action falls
     * through to the skip branch.
     */
    private void doReceiver(Context context, Intent intent) {
        if ((TextUtils.equals(intent.getAction(), "com.huawei.hicar.ACTION_HICAR_STARTED")
            || TextUtils.equals(intent.getAction(), "com.huawei.hicar.ACTION_HICAR_DRIVING_MODE_STARTED"))
            && mMonitor != null) {
            if (CommonUtils.checkRemoteServiceAlive(context)) {
                mMonitor.onHiCarStarted();
            } else {
                LogUtils.w(TAG, "HiCar is not alive");
            }
        } else if ((TextUtils.equals(intent.getAction(), "com.huawei.hicar.ACTION_HICAR_STOPPED")
            || TextUtils.equals(intent.getAction(), "com.huawei.hicar.ACTION_HICAR_DRIVING_MODE_STOPPED"))
            && mMonitor != null) {
            if (!CommonUtils.checkRemoteServiceAlive(context)) {
                mMonitor.onHiCarStopped();
            } else {
                LogUtils.i(TAG, "HiCar is alive");
            }
        } else {
            LogUtils.i(TAG, "unrelated actions, skip");
        }
    }

    /**
     * 注册监听hicar生命周期，hicar已经拉起时会主动回调
     *
     * @param context 上下文
     * @param monitor 生命周期回调
     * @param res     注册结果
     */
    public void listenHiCarLifeCycle(Context context, IHiCarLifeCycleMonitor monitor,
        RequestCallBack<Response> res) {
        LogUtils.i(TAG, "register listen hicar lifecycle");
        // With any null argument the call returns without registering anything and without
        // invoking res.
        if (context == null || monitor == null || res == null) {
            LogUtils.w(TAG, "monitor hicar life cycle changed failed! params is null");
            return;
        }
        // Replaces any earlier monitor even when the receiver is already registered, so the
        // previous listener stops receiving events.
        mMonitor = new HiCarLifeCycleMonitor(context, monitor, res);
        if (!mIsInitRegister) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.hicar.ACTION_HICAR_STARTED");
            intentFilter.addAction("com.huawei.hicar.ACTION_HICAR_STOPPED");
            intentFilter.addAction("com.huawei.hicar.ACTION_HICAR_DRIVING_MODE_STARTED");
            intentFilter.addAction("com.huawei.hicar.ACTION_HICAR_DRIVING_MODE_STOPPED");
            // Only senders holding this permission can deliver these actions to the receiver; the
            // null scheduler makes onReceive run on the main thread.
            context.registerReceiver(mReceiver, intentFilter, "com.huawei.hicar.HICAR_PERMISSION", null);
            mIsInitRegister = true;
        }
        // When the service is already running at registration time, no started broadcast is
        // coming, so the new monitor is told at once.
        if (CommonUtils.checkRemoteServiceAlive(context)) {
            mMonitor.onHiCarStarted();
        }
    }

    /**
     * 取消监听hicar生命周期
     *
     * @param context 上下文
     * @param res     取消注册监听结果
     */
    public void unListenHiCarLifeCycle(Context context, RequestCallBack<Response> res) {
        LogUtils.i(TAG, "unregister listen hicar lifecycle");
        if (context == null || res == null) {
            LogUtils.w(TAG, "cancel listen hicar life cycle failed! params is null");
            return;
        }
        // Android finds the receiver only if this context is the one it was registered with.
        if (mIsInitRegister) {
            context.unregisterReceiver(mReceiver);
            mIsInitRegister = false;
        }
        // Cleared even when no receiver was registered, so no later event is forwarded.
        mMonitor = null;
    }

    /**
     * HiCarLifeCycle监听类
     */
    public static class HiCarLifeCycleMonitor {
        private IHiCarLifeCycleMonitor mMonitor;

        private RequestCallBack<Response> mCallback;

        private Context mContext;

        public HiCarLifeCycleMonitor(Context context, IHiCarLifeCycleMonitor monitor,
            RequestCallBack<Response> callback) {
            mMonitor = monitor;
            mContext = context;
            mCallback = callback;
        }

        /**
         * Null-guards the app listener before delegating; onHiCarStopped below does the same.
         */
        public void onHiCarStarted() {
            if (mMonitor == null) {
                LogUtils.w(TAG, "hicar life cycle monitor is null");
                return;
            }
            mMonitor.onHiCarStarted();
        }

        public void onHiCarStopped() {
            if (mMonitor == null) {
                LogUtils.w(TAG, "hicar life cycle monitor is null");
                return;
            }
            mMonitor.onHiCarStopped();
        }
    }
}
