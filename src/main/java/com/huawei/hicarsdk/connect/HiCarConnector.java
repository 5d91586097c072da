/*
 * Keeps a process-wide connection to the HiCar card service, used to register, update and remove
 * cards and to exchange events. Work needing the service goes through bindRemoteCardService(task):
 * it runs at once when connected; otherwise it is queued under PENDINGREQUEST_LOCK and a bind is
 * started. onServiceConnected then either runs and clears the queue once
 * CommonUtils.checkRemoteServiceAlive passes, or reports each queued task as not running and drops
 * the binding. Two pieces of state matter: mIsConnected, set only after that check, and the proxy
 * mRemoteCardService. getEvent and sendEvent require both, while the card calls check only the
 * proxy.
 */
package com.huawei.hicarsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.huawei.hicarsdk.service.RemoteCardService;
import com.huawei.hicarsdk.callback.CardCallback;
import com.huawei.hicarsdk.job.PendingRequest;
import com.huawei.hicarsdk.sign.AuthSignUtil;
import com.huawei.hicarsdk.util.CommonUtils;
import com.huawei.hicarsdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class's function is all the connector to hicar use to report
 */
public class HiCarConnector implements ServiceConnection {
    private static final String ACTION_CONNECT = "com.huawei.hicar.ACTION_CONNECT";

    private static final String HI_CAR_PACKAGE = "com.huawei.hicar";

    /**
     * A static lock guards mPendingRequestList, which is touched from caller threads and from the
     * service callbacks.
     */
    private static final Object PENDINGREQUEST_LOCK = new Object();

    private static final String TAG = "HiCarConnector ";

    /**
     * getEvent returns this one shared instance on every failure, so all failed calls hand back
     * the same object.
     */
    private static final Bundle EMPTY_BUNDLE = new Bundle();

    private static HiCarConnector sInstance;

    /**
     * Tasks wait here in insertion order for a connection; onServiceConnected or onNullBinding
     * drains and clears the list.
     */
    private List<PendingRequest> mPendingRequestList = new ArrayList<>(1);

    private Context mContext;

    /**
     * Set true only after the liveness check passes in onServiceConnected and set false in
     * unbindRemoteCardService; isServiceConnected reports this flag.
     */
    private AtomicBoolean mIsConnected = new AtomicBoolean(false);

    /**
     * Assigned on every onServiceConnected before the liveness check, so it can be non-null while
     * mIsConnected is still false.
     */
    private RemoteCardService mRemoteCardService;

    private HiCarConnector(Context context) {
        mContext = context;
    }

    private void bindRemoteCardService() {
        if (!AuthSignUtil.isHiCarSystemApp(mContext)) {
            LogUtils.w(TAG, "is not have hicar");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(ACTION_CONNECT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(HI_CAR_PACKAGE);
        try {
            // The boolean result is not kept; connection state comes only from the
            // ServiceConnection callbacks.
            mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (IllegalArgumentException exception) {
            LogUtils.e(TAG, "IllegalArgumentException bindService exception");
        } catch (SecurityException exception) {
            LogUtils.e(TAG, "SecurityException bindService exception");
        }

        LogUtils.i(TAG, "bindRemoteCardService: ");
    }

    /**
     * Get hicar connector instance
     *
     * @param context Service context
     * @return HiCarConnector
     */
    public static synchronized HiCarConnector getInstance(Context context) {
        // The first caller's context is kept; contexts passed to later calls are ignored.
        if (sInstance == null) {
            sInstance = new HiCarConnector(context);
        }

        return sInstance;
    }

    private PendingRequest getPendingRequest(int cardId) {
        // This deferred removal reads mRemoteCardService at the moment it runs, and it ignores a
        // not-running report.
        return new PendingRequest() {
            @Override
            public void remoteServiceNotRunning() {
            }

            @Override
            public void execute() {
                try {
                    mRemoteCardService.removeCard(cardId);
                } catch (RemoteException e) {
                    LogUtils.w(TAG, "removeCard find a remote exception!");
                }
            }
        };
    }

    /**
     * Bind remote card service
     *
     * @param task executing task
     */
    public void bindRemoteCardService(PendingRequest task) {
        if (task == null) {
            LogUtils.w(TAG, "request task is null");
            return;
        }

        if (!AuthSignUtil.isHiCarSystemApp(mContext)) {
            LogUtils.w(TAG, "is not have hicar");
            return;
        }

        // When connected, the task runs synchronously on the calling thread and bypasses the
        // queue.
        if (isServiceConnected()) {
            LogUtils.i(TAG, " is connected");

            task.execute();
            return;
        }

        synchronized (PENDINGREQUEST_LOCK) {
            mPendingRequestList.add(task);
        }

        // Each call made while unconnected starts another bindService, even if one is already
        // pending.
        bindRemoteCardService();
    }

    /**
     * Get effect bundle data
     *
     * @param what method effect id
     * @return bundle
     */
    public Bundle getEvent(int what) {
        // Both the proxy and the connected flag are required; a RemoteException also falls through
        // to the empty bundle.
        if (mRemoteCardService != null && isServiceConnected()) {
            try {
                return mRemoteCardService.getEvent(what);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "getEvent getValue find a remote exception! ");
            }
        } else {
            LogUtils.w(TAG, "HiCarConnector not running");
        }

        return EMPTY_BUNDLE;
    }

    public boolean isServiceConnected() {
        return mIsConnected.get();
    }

    @Override
    public void onBindingDied(ComponentName name) {
        LogUtils.i(TAG, "onBindingDied: component = " + name);

        mRemoteCardService = null;
        unbindRemoteCardService();
    }

    @Override
    public void onNullBinding(ComponentName name) {
        LogUtils.i(TAG, "onNullBinding: component = " + name);

        // Each waiting task is told the service is not running before the list is cleared, so none
        // of them runs later.
        synchronized (PENDINGREQUEST_LOCK) {
            for (PendingRequest request : mPendingRequestList) {
                request.remoteServiceNotRunning();
            }
            mPendingRequestList.clear();
        }

        unbindFailedBinding();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.i(TAG, "onServiceConnected: component = " + name);

        mRemoteCardService = RemoteCardService.Stub.asInterface(service);
        // The liveness check decides between failing the queue and running it; on failure
        // mIsConnected stays false.
        if (!CommonUtils.checkRemoteServiceAlive(mContext)) {
            synchronized (PENDINGREQUEST_LOCK) {
                for (PendingRequest request : mPendingRequestList) {
                    request.remoteServiceNotRunning();
                }
                mPendingRequestList.clear();
            }

            unbindFailedBinding();
        } else {
            // The flag is set before the queue runs, so a task that calls back into this class
            // finds it connected and is not re-queued.
            mIsConnected.set(true);
            synchronized (PENDINGREQUEST_LOCK) {
                for (PendingRequest request : mPendingRequestList) {
                    // Queued tasks run in order on the callback thread while the lock is held.
                    request.execute();
                }
                mPendingRequestList.clear();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.i(TAG, "onServiceDisconnected: component = " + name);

        // The proxy is cleared first; queued tasks are left untouched here.
        mRemoteCardService = null;
        unbindRemoteCardService();
    }

    /**
     * Register callback
     *
     * @param method method
     * @param threadName thread name
     * @param callback receive callback
     */
    public void registerCallback(String method, String threadName, CardCallback callback) {
        String log;
        // Only the proxy is checked here, not the connected flag; registerCard and updateCard do
        // the same.
        if (mRemoteCardService == null) {
            log = "registerCard: service is not connected!";
        } else {
            try {
                mRemoteCardService.registerCallback(method, threadName, callback);
            } catch (RemoteException exception) {
                LogUtils.e(TAG, "register callback find a remote exception!");
            }
            log = "registerCallback: package = " + method;
        }

        LogUtils.i(TAG, log);
    }

    /**
     * register card
     *
     * @param method method
     * @param extra extra
     * @return card id
     */
    public int registerCard(String method, Bundle extra) {
        // The method returns -1 when no proxy is held or the remote call throws.
        int cardId = -1;
        String log;
        if (mRemoteCardService == null) {
            log = "registerCard: service is not connected!";
        } else {
            try {
                cardId = mRemoteCardService.registerCard(method, extra);
            } catch (RemoteException e) {
                LogUtils.w(TAG, "register card find a remote exception!");
            }
            log = ("registerCard: package = " + method + ", cardId = " + cardId);
        }

        LogUtils.i(TAG, log);
        return cardId;
    }

    /**
     * remove card
     *
     * @param cardId card id
     */
    public void removeCard(int cardId) {
        // When not connected, a removal is queued for the next successful connection; if a proxy
        // is already held, the card is also removed right away below.
        if (!isServiceConnected()) {
            synchronized (PENDINGREQUEST_LOCK) {
                mPendingRequestList.add(getPendingRequest(cardId));
            }
        }

        if (mRemoteCardService == null) {
            LogUtils.i(TAG, "removeCard: service is not connected!");
            return;
        }

        try {
            mRemoteCardService.removeCard(cardId);
        } catch (RemoteException e) {
            LogUtils.w(TAG, "remove card find a remote exception!");
        }
        LogUtils.i(TAG, "removeCard: cardId = " + cardId);
    }

    /**
     * Send event
     *
     * @param what event id
     * @param bundle event params
     */
    public void sendEvent(int what, Bundle bundle) {
        String log;
        // A null bundle is rejected before the connection check; a successful send returns early
        // without logging.
        if (bundle == null) {
            log = "params is null";
        } else if (mRemoteCardService == null || !isServiceConnected()) {
            log = "HiCarConnector not running";
        } else {
            try {
                mRemoteCardService.sendEvent(what, bundle);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "sendEvent setValue find a remote exception! ");
            }
            return;
        }

        LogUtils.w(TAG, log);
    }

    /**
     * Unbind RemoteCardService
     */
    public void unbindRemoteCardService() {
        // This is a no-op unless the connected flag is set; it then unbinds, clears the flag and
        // drops the proxy.
        if (!mIsConnected.get()) {
            return;
        }

        try {
            mContext.unbindService(this);
        } catch (IllegalArgumentException exception) {
            LogUtils.w(TAG, "find a IllegalArgumentException");
        }
        mIsConnected.set(false);
        mRemoteCardService = null;

        LogUtils.i(TAG, "unbindRemoteCardService: ");
    }

    /**
     * Unbinds a binding that never passed the liveness check, ignoring an
     * IllegalArgumentException; mIsConnected is left alone since it was never set.
     */
    private void unbindFailedBinding() {
        try {
            mContext.unbindService(this);
        } catch (IllegalArgumentException exception) {
            LogUtils.w(TAG, "find a IllegalArgumentException");
        }
        mRemoteCardService = null;
    }

    /**
     * Update card
     *
     * @param cardId card id
     * @param remoteViews remote view
     * @param params event params
     */
    public void updateCard(int cardId, RemoteViews remoteViews, Bundle params) {
        String log;
        if (mRemoteCardService == null) {
            log = "updateCard: service is not connected!";
        } else {
            try {
                mRemoteCardService.updateCard(cardId, remoteViews, params);
            } catch (RemoteException e) {
                LogUtils.w(TAG, "updateCard find a remote exception!");
            }
            log = "updateCard: cardId = " + cardId;
        }

        LogUtils.i(TAG, log);
    }
}
