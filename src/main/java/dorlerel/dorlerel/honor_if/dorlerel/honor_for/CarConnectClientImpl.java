/*
 * Exposes the car connection's lifecycle as Tasks: each public call hands a private worker to
 * TaskSubmitter, and the workers read and write the shared AutoRemoteServiceBinder singleton.
 * Registering stores the caller's listener on that singleton and then binds, so the connection
 * callbacks can report to it. Releasing unbinds and clears the binder's state, while unregistering
 * only clears the listener. Level checks compare the service level the binder recorded on
 * connection with the level each API requires.
 */
package dorlerel.dorlerel.honor_if.dorlerel.honor_for;

import android.content.Context;
import android.os.IInterface;

import com.hihonor.mcs.connect.api.connect.CarConnectClient;
import com.hihonor.mcs.connect.api.connect.ServiceConnectStatusListener;
import com.hihonor.mcs.connect.common.BrivaZaException;
import com.hihonor.mcs.connect.task.Task;

import dorlerel.dorlerel.honor_if.dorlerel.BaseClient;
import brivaza.connect.sdk.core.task.TaskSubmitter;
import dorlerel.dorlerel.honor_if.dorlerel.honor_case.AutoLog;
import dorlerel.dorlerel.honor_if.dorlerel.honor_try.AutoRemoteServiceBinder;
import dorlerel.dorlerel.honor_if.dorlerel.honor_try.AutoServiceHelper;

public class CarConnectClientImpl extends BaseClient implements CarConnectClient {
    public static final String TAG = "dorlerel";

    public ServiceConnectStatusListener connectListener;

    public CarConnectClientImpl(Context context, ServiceConnectStatusListener listener) {
        super(context);
        this.connectListener = listener;
    }

    @Override
    public Task<Integer> getClientApiLevel() {
        return TaskSubmitter.submit(this::clientApiLevel);
    }

    @Override
    public Task<Integer> getServiceApiLevel() {
        return TaskSubmitter.submit(this::fetchServiceApiLevel);
    }

    @Override
    public boolean isConnectToAuto() {
        // True when the binder has recorded a connection, or when the reflective casting-mode
        // query reports true even without one.
        return (AutoRemoteServiceBinder.getInstance().connected.get()) || (AutoServiceHelper.isCarConnecting(this.appContext));
    }

    @Override
    public Task<Void> registerServiceConnectStatusListener() {
        return TaskSubmitter.submit(this::registerListener);
    }

    @Override
    public Task<Void> releaseServiceConnection() {
        return TaskSubmitter.submit(this::releaseConnection);
    }

    @Override
    public Task<Void> unRegisterServiceConnectStatusListener() {
        return TaskSubmitter.submit(CarConnectClientImpl::unregisterListener);
    }

    private Integer fetchServiceApiLevel() {
        bindRemoteService();
        // Stays -1 until onServiceConnected has stored a level, and also when the fetch there
        // failed.
        return AutoRemoteServiceBinder.getInstance().apiLevel;
    }

    private Integer clientApiLevel() {
        return apiLevelManager.apiLevel;
    }

    private Void registerListener() {
        // Set before binding so onServiceConnected finds the listener and calls onServiceConnect;
        // it stays set even when the level check below throws.
        AutoRemoteServiceBinder.getInstance().listener = this.connectListener;
        bindRemoteService();
        if (!apiLevelManager.isSupported("connect_base")) {
            AutoLog.error(TAG, "not support the specific api, apiName = connect_base,cause the version of honor auto is too low");
            throw new BrivaZaException(9);
        }
        return null;
    }

    private Void releaseConnection() {
        AutoRemoteServiceBinder binder = AutoRemoteServiceBinder.getInstance();
        Context context = this.appContext;
        // An in-flight bind or release owns the state, so this call logs and leaves everything
        // unchanged.
        if (binder.binding.get()) {
            AutoLog.info("AutoRemoteServiceBinder", "service is binding");
        } else {
            // Marks the binder busy during teardown so an overlapping release sees binding and
            // backs off.
            binder.binding.set(true);
            if (binder.connected.get()) {
                IInterface service = binder.service;
                if (service != null) {
                    service.asBinder().unlinkToDeath(binder.deathRecipient, 0);
                }
                context.unbindService(binder.serviceConnection);
                binder.proxy.service = null;
                binder.service = null;
                // unbindService does not deliver onServiceDisconnected to the client, so the
                // listener is told here.
                ServiceConnectStatusListener listener = binder.listener;
                if (listener != null) {
                    listener.onServiceDisconnect();
                }
            }
            // Both flags end false even when nothing was connected.
            binder.binding.set(false);
            binder.connected.set(false);
        }
        return null;
    }

    public static Void unregisterListener() {
        AutoLog.info("AutoRemoteServiceBinder", "unRegisterServiceConnectStatusListener");
        AutoRemoteServiceBinder.getInstance().listener = null;
        return null;
    }
}
