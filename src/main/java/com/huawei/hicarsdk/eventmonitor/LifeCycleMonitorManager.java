/*
 * Singleton that registers one broadcast receiver for HiCar's started and stopped actions, guarded
 * by HiCar's permission, and forwards each matching intent to a single stored callback. A
 * broadcast is ignored while no callback is set, and whenever the HiCar package is not a system
 * app. Registration happens on the first register call with valid arguments; later calls only swap
 * the callback.
 */
package com.huawei.hicarsdk.eventmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hicarsdk.sign.AuthSignUtil;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * Tells a listener when HiCar starts and stops, from HiCar's lifecycle broadcasts.
 */
public class LifeCycleMonitorManager {
    private static final String TAG = "LifeCycleMonitorManager ";

    private static final String ACTION_STARTED = "com.huawei.hicar.ACTION_HICAR_STARTED";

    private static final String ACTION_STOPPED = "com.huawei.hicar.ACTION_HICAR_STOPPED";

    private static final String HICAR_PERMISSION = "com.huawei.hicar.HICAR_PERMISSION";

    private static LifeCycleMonitorManager sInstance;

    private LifeCycleMonitorCallback mCallback;

    /**
     * Set once the receiver is registered, so later register calls do not add it a second time.
     */
    private boolean mIsRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || mCallback == null) {
                return;
            }
            // The system-app check runs on every broadcast, so a HiCar package that is absent or
            // lacks the system flag is refused even if the sender holds the permission.
            if (!AuthSignUtil.isHiCarSystemApp(context)) {
                LogUtils.w(TAG, "hicar life cycle broadcast hicar is not exist");
                return;
            }
            if (TextUtils.equals(intent.getAction(), ACTION_STARTED)) {
                mCallback.onHicarStart(intent);
            } else if (TextUtils.equals(intent.getAction(), ACTION_STOPPED)) {
                mCallback.onHicarStop(intent);
            }
        }
    };

    private LifeCycleMonitorManager() {
    }

    public static synchronized LifeCycleMonitorManager getInstance() {
        if (sInstance == null) {
            sInstance = new LifeCycleMonitorManager();
        }
        return sInstance;
    }

    /**
     * Replaces the listener; the receiver is registered once.
     *
     * @param handler thread of the callbacks; null for the main thread
     */
    public void registerLifeCycleListener(LifeCycleMonitorCallback callback, Context context, Handler handler) {
        if (callback == null || context == null) {
            LogUtils.w(TAG, "register life cycle listener failed! params is null");
            return;
        }
        // The callback is replaced even when the receiver is already registered, so only the
        // latest listener hears events.
        mCallback = callback;
        if (!mIsRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_STARTED);
            filter.addAction(ACTION_STOPPED);
            // The application context is preferred so the receiver is not tied to the caller's
            // component; the passed context is the fallback when it is null.
            Context appContext = context.getApplicationContext();
            (appContext != null ? appContext : context).registerReceiver(mReceiver, filter, HICAR_PERMISSION, handler);
            mIsRegistered = true;
        }
    }

    public interface LifeCycleMonitorCallback {
        void onHicarStart(Intent from);

        void onHicarStop(Intent from);
    }
}
