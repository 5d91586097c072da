/*
 * Tracks whether HiCar is running, reports each status decision to a ConnectionListener, and holds
 * a binding to its card service only while connected. start registers once for the started and
 * stopped broadcasts and checks the current status; stop unregisters the receiver and unbinds.
 * Every decision, from broadcasts, settings or the display-info reply, goes through
 * notifyConnectionStatus. That method binds when connected and no proxy is held, unbinds
 * otherwise, then notifies the listener. Binding death, a null binding and service disconnection
 * unbind and report false.
 */
package com.huawei.hicarsdk.connect;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hicarsdk.service.RemoteCardService;
import com.huawei.hicarsdk.capability.display.CarDisplayMgr;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.sign.AuthSignUtil;
import com.huawei.hicarsdk.util.CommonUtils;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * This class's function is monitoring connection between linked and hicar
 */
public class ConnectionMonitor implements ServiceConnection {
    private static final String TAG = "ConnectionMonitor ";

    private static final String HI_CAR_PACKAGE = "com.huawei.hicar";

    private static final String ACTION_CONNECT = "com.huawei.hicar.ACTION_CONNECT";

    private Context mContext;

    private RemoteCardService mRemoteCardService;

    /**
     * This is true only after bindService returned true, and it gates unbindService so the monitor
     * never unbinds without a binding.
     */
    private boolean mIsBound;

    /**
     * Records whether the receiver is registered, so start registers it once and stop unregisters
     * only what was registered.
     */
    private boolean mIsInitRegister;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            // Each broadcast is also checked against the HiCar system-app test, on top of the
            // permission required at registration.
            if (!AuthSignUtil.isHiCarSystemApp(context)) {
                LogUtils.w(TAG, "hicar life cycle broadcast hicar is not exist");
                return;
            }

            doReceiver(intent);
        }
    };

    private ConnectionListener mConnectionListener;

    public ConnectionMonitor(Context context, ConnectionListener connectionListener) {
        mIsInitRegister = false;
        mContext = context;
        mConnectionListener = connectionListener;
    }

    private void bindRemoteCardService() {
        if (mContext == null) {
            return;
        }

        if (!AuthSignUtil.isHiCarSystemApp(mContext)) {
            LogUtils.w(TAG, "is not have hicar");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(ACTION_CONNECT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(HI_CAR_PACKAGE);
        try {
            // If bindService throws, mIsBound is left as it was; a false return records that no
            // binding exists.
            mIsBound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (IllegalArgumentException exception) {
            LogUtils.e(TAG, "IllegalArgumentException bindService exception");
        } catch (SecurityException exception) {
            LogUtils.e(TAG, "SecurityException bindService exception");
        }

        LogUtils.i(TAG, "bindRemoteCardService: ");
    }

    private void checkAndNotifyConnectionStatus() {
        if (mContext == null) {
            return;
        }
        // A missing setting reads as -1, so any value but 1, an absent key included, reports
        // disconnected before the running status is consulted.
        if (Settings.Global.getInt(mContext.getContentResolver(),
                "hicar_running_status", -1) != 1) {
            notifyConnectionStatus(false);
            return;
        }
        int status = CommonUtils.getRunningStatus(mContext);
        // Status 1 reports connected at once. Status 3 asks CarDisplayMgr for display info and
        // lets onCarDisplayInfoResponse decide. Any other value reports disconnected.
        if (status == 1) {
            notifyConnectionStatus(true);
        } else if (status == 3) {
            CarDisplayMgr.getInstance().getCarDisplayInfo(mContext,
                    response -> onCarDisplayInfoResponse(response));
        } else {
            notifyConnectionStatus(false);
        }
    }

    /**
     * Unbinds only while a binding is held, so repeated calls do not unbind twice.
     */
    private void disconnectRemoteCardService() {
        if (mContext != null && mIsBound) {
            mContext.unbindService(this);
            mIsBound = false;
            mRemoteCardService = null;
        }
    }

    private void doReceiver(Intent intent) {
        boolean isConnected;
        if (TextUtils.equals(intent.getAction(), "com.huawei.hicar.ACTION_HICAR_STARTED")) {
            LogUtils.i(TAG, "ACTION_HICAR_STARTED");
            isConnected = true;
        } else if (TextUtils.equals(intent.getAction(), "com.huawei.hicar.ACTION_HICAR_STOPPED")) {
            LogUtils.i(TAG, "ACTION_HICAR_STOPPED");
            isConnected = false;
        } else {
            LogUtils.i(TAG, "unrelated actions, skip");
            return;
        }

        notifyConnectionStatus(isConnected);
    }

    private void notifyConnectionStatus(boolean isConnected) {
        if (isConnected) {
            // The proxy is set only in onServiceConnected, so each connected notice arriving
            // before that callback issues another bindService.
            if (mRemoteCardService == null) {
                bindRemoteCardService();
            }
        } else {
            disconnectRemoteCardService();
        }

        // The listener is called for every decision, including repeats of the current state.
        if (mConnectionListener != null) {
            mConnectionListener.onConnectChanged(isConnected);
        }
    }

    private void onCarDisplayInfoResponse(Response response) {
        // A null or failed display-info reply counts as disconnected; only error code 0 counts as
        // connected.
        if (response == null) {
            notifyConnectionStatus(false);
            return;
        }
        if (response.getErrorCode() == 0) {
            LogUtils.i(TAG, "notifyConnectionStatus true cause by carDisplayInfo success!");
            notifyConnectionStatus(true);
        } else {
            notifyConnectionStatus(false);
        }
    }

    @Override
    public void onBindingDied(ComponentName componentName) {
        LogUtils.i(TAG, "onBindingDied");
        disconnectRemoteCardService();
        if (mConnectionListener != null) {
            mConnectionListener.onConnectChanged(false);
        }
    }

    @Override
    public void onNullBinding(ComponentName componentName) {
        LogUtils.i(TAG, "onNullBinding");
        disconnectRemoteCardService();
        if (mConnectionListener != null) {
            mConnectionListener.onConnectChanged(false);
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtils.i(TAG, "onServiceConnected");
        mRemoteCardService = RemoteCardService.Stub.asInterface(iBinder);

        // If the running status reads -1 right after binding, the binding is dropped again without
        // telling the listener.
        int status = CommonUtils.getRunningStatus(mContext);
        if (status == -1) {
            disconnectRemoteCardService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LogUtils.i(TAG, "onServiceDisconnected");
        disconnectRemoteCardService();
        if (mConnectionListener != null) {
            mConnectionListener.onConnectChanged(false);
        }
    }

    public void start() {
        if (mContext == null) {
            return;
        }

        // Registration happens once per start/stop cycle; a repeated start only re-checks the
        // status.
        if (!mIsInitRegister) {
            // init register broadcast
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.hicar.ACTION_HICAR_STARTED");
            filter.addAction("com.huawei.hicar.ACTION_HICAR_STOPPED");

            // Only senders holding the HiCar permission can deliver these broadcasts; with no
            // Handler given, onReceive runs on the main thread.
            mContext.registerReceiver(mReceiver, filter, "com.huawei.hicar.HICAR_PERMISSION", null);

            mIsInitRegister = true;
        }

        checkAndNotifyConnectionStatus();
    }

    public void stop() {
        if (mContext == null) {
            return;
        }

        if (mIsInitRegister) {
            mContext.unregisterReceiver(mReceiver);
            mIsInitRegister = false;
        }

        // stop drops the binding but does not notify the listener.
        disconnectRemoteCardService();
    }

    /**
     * Linked and hicar connection changed listener
     */
    public interface ConnectionListener {
        /**
         * Receives true or false for each status decision, and false from the binding-death,
         * null-binding and disconnect callbacks.
         */
        void onConnectChanged(boolean isConnected);
    }
}
