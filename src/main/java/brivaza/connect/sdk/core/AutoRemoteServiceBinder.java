/*
 * Binds the app to a remote service and waits for the connection synchronously. bind shares its
 * state with the RemoteServiceManager singleton. A non-null remoteService means a connection
 * already exists, and the binding flag turns away a second concurrent bind. The wait only succeeds
 * if something outside this method sets connected to true and notifies LOCK within five seconds.
 */
package brivaza.connect.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.hihonor.mcs.connect.common.BrivaZaException;

import brivaza.connect.sdk.core.log.LogUtil;
import brivaza.connect.sdk.core.remote.RemoteConnector;
import brivaza.connect.sdk.core.remote.RemoteServiceManager;
import brivaza.connect.sdk.core.remote.ServiceChecker;
import brivaza.connect.sdk.core.service.AutoServiceManager;

public class AutoRemoteServiceBinder {
    public Context appContext;

    public AutoServiceManager serviceFactory;

    public RemoteConnector connector;

    public AutoRemoteServiceBinder(Context context) {
        this.appContext = context.getApplicationContext();

        this.serviceFactory = AutoServiceManager.getInstance();

        this.connector = RemoteConnector.getInstance(context);
    }

    /**
     * Blocks the calling thread for up to five seconds while waiting for the connection; every
     * failure is thrown as BrivaZaException.
     */
    public void bind() {
        RemoteServiceManager manager = RemoteServiceManager.getInstance();
        Context context = this.appContext;
        LogUtil.info("AutoRemoteServiceBinder", "bindRemoteService");
        // An existing remoteService makes the call return without error.
        if (manager.remoteService != null) {
            LogUtil.info("AutoRemoteServiceBinder", "service already bind, no need bind again");
        } else {
            if (context == null) {
                throw new BrivaZaException(1);
            }
            // Each guard throws its own BrivaZaException code: a null context, the service being
            // unavailable while not yet connected, or a bind already in progress.
            if (!manager.connected.get() && !ServiceChecker.isServiceAvailable(context)) {
                throw new BrivaZaException(4);
            }
            if (manager.binding.get()) {
                throw new BrivaZaException(7);
            }
            // Every failure path below resets binding to false, while the paths that end connected
            // leave it true.
            manager.binding.set(true);
            manager.connector = RemoteConnector.getInstance(context);
            Intent intent = new Intent();
            intent.setAction("com.hihonor.auto.ACTION_CONNECT_REMOTECARDSERVICE");
            intent.setPackage("com.hihonor.auto");
            intent.addCategory("android.intent.category.DEFAULT");
            Object lock = RemoteServiceManager.LOCK;
            synchronized (lock) {
                // This is checked again under the lock because another thread may have finished
                // binding between the first check and here.
                if (manager.remoteService != null) {
                    manager.binding.set(false);
                } else {
                    // connected is cleared before bindService so that a stale true cannot skip the
                    // wait.
                    manager.connected.set(false);
                    if (!context.bindService(intent, manager.connection, Context.BIND_AUTO_CREATE)) {
                        manager.binding.set(false);
                        throw new BrivaZaException(10);
                    }
                    if (!manager.connected.get()) {
                        try {
                            LogUtil.info("AutoRemoteServiceBinder", "bind remote service begin wait");
                            // 等待连接回调唤醒，最多5秒
                            lock.wait(5000L);
                            if (!manager.connected.get()) {
                                manager.binding.set(false);
                                throw new BrivaZaException(6);
                            }
                        } catch (IllegalStateException e) {
                            manager.binding.set(false);
                            throw BrivaZaException.convertIllegalStateException(e);
                        } catch (InterruptedException e) {
                            manager.binding.set(false);
                            throw new BrivaZaException(10);
                        }
                    }
                }
            }
        }
    }
}
