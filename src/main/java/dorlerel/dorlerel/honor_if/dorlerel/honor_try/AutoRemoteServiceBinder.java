/*
 * Keeps process-wide car-service connection state, shared through getInstance: the remote
 * interface, the command proxy, the listener, the service API level and the connected and binding
 * flags. On connection the callbacks wrap the binder, hand it to the proxy, link a death watch and
 * fetch the service level, then wake LOCK waiters and the listener. A disconnect or dead binding
 * unlinks, clears both references, resets the flags and tells the listener. The proxy must be
 * assigned before a connection arrives, since the callbacks write to it without a null check.
 */
package dorlerel.dorlerel.honor_if.dorlerel.honor_try;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.mcs.connect.api.connect.ServiceConnectStatusListener;
import com.hihonor.mcs.connect.common.BrivaZaException;

import brivaza.connect.aidl.ICarConnectManager;
import dorlerel.dorlerel.honor_if.dorlerel.honor_case.AutoLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class AutoRemoteServiceBinder {
    public static final Object LOCK = new Object();
    public static volatile AutoRemoteServiceBinder instance;


    /**
     * Stays -1 until a connection fetches a level, and -1 fails every isSupported check.
     */
    public int apiLevel = -1;
    public ServiceConnectStatusListener listener;
    public AutoRemoteServiceProxy proxy;
    public AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * True while a bind or release is in progress; releaseConnection backs off while it is set.
     */
    public AtomicBoolean binding = new AtomicBoolean(false);
    public ICarConnectManager service;
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            AutoLog.info("AutoRemoteServiceBinder", "binderDied");

            ICarConnectManager current = service;
            if (current == null) {
                return;
            }

            // Clears only this object's reference; the proxy's copy and the flags are left to the
            // ServiceConnection callbacks.
            current.asBinder().unlinkToDeath(deathRecipient, 0);
            service = null;
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onBindingDied(ComponentName componentName) {
            AutoLog.info("AutoRemoteServiceBinder", "onBindingDied");

            if (service != null) {
                service.asBinder().unlinkToDeath(deathRecipient, 0);
            }

            proxy.service = null;
            service = null;
            binding.set(false);
            connected.set(false);

            if (listener != null) {
                listener.onServiceDisconnect();
            }
        }

        @Override
        public void onNullBinding(ComponentName componentName) {
            AutoLog.info("AutoRemoteServiceBinder", "onNullBinding");
            // A service that returns no binder is logged as code 2 and the binding attempt ends.
            AutoLog.error("AutoRemoteServiceBinder", "onNullBinding, code 2");
            // Only the binding flag is cleared; connected, service and the listener are left as
            // they were.
            binding.set(false);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            AutoLog.info("AutoRemoteServiceBinder", "onServiceConnected");

            if (service == null) {
                AutoRemoteServiceBinder.this.service = null;
            } else {
                // Use the in-process implementation if there is one, otherwise wrap the remote binder
                IInterface localInterface = service.queryLocalInterface("com.hihonor.auto.ICarConnectManager");
                AutoRemoteServiceBinder.this.service = localInterface instanceof ICarConnectManager
                        ? (ICarConnectManager) localInterface
                        : new ICarConnectManager.CarConnectManagerBinder.CarConnectManagerProxy(service);
            }

            // The proxy needs its service before the level fetch below, since sendDataCmd throws
            // code 3 without it.
            proxy.service = AutoRemoteServiceBinder.this.service;

            try {
                AutoRemoteServiceBinder.this.service.asBinder().linkToDeath(deathRecipient, 0);
            } catch (RemoteException ex) {
                AutoLog.error("AutoRemoteServiceBinder", "binderLinkToDeath happen exception");
            }

            binding.set(false);
            try {
                // Fetched before connected turns true, so threads woken on LOCK already see the
                // level; a failed fetch keeps the previous value, -1 on a first connection.
                apiLevel = getServiceApiLevel();
            } catch (RuntimeException ex) {
                AutoLog.error("AutoRemoteServiceBinder", "fetchServiceApiLevel happen exception");
            }

            // Setting the flag and calling notifyAll under LOCK means a waiter that checks
            // connected while holding LOCK cannot miss the wake-up.
            synchronized (LOCK) {
                connected.set(true);
                AutoLog.info("AutoRemoteServiceBinder", "onServiceConnected, notify all");
                LOCK.notifyAll();
            }

            if (listener != null) {
                listener.onServiceConnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AutoLog.info("AutoRemoteServiceBinder", "onServiceDisconnected");

            if (service != null) {
                service.asBinder().unlinkToDeath(deathRecipient, 0);
            }

            proxy.service = null;
            service = null;
            binding.set(false);
            connected.set(false);

            if (listener != null) {
                listener.onServiceDisconnect();
            }
        }
    };

    public static AutoRemoteServiceBinder getInstance() {
        if (instance == null) {
            synchronized (AutoRemoteServiceBinder.class) {
                if (instance == null) {
                    instance = new AutoRemoteServiceBinder();
                }
            }
        }
        return instance;
    }

    private int getServiceApiLevel() {
        AutoLog.info("AutoRemoteServiceBinder", "fetchServiceApiLevel");
        // Request id 1001 << 10 | 101 = 1025125; the int the service returns is taken as its API
        // level.
        return proxy.sendDataCmd(proxy.getRequestId(1001, 101), null);
    }
}
