/*
 * Keeps what the car connect clients share and binds the remote auto service on demand. The
 * constructor shares the proxy with the singleton binder. bindRemoteService() uses that binder's
 * service reference and its connected and binding flags under its LOCK. It blocks the caller until
 * connected is set or the timeout passes, and reports each failure as a BrivaZaException with a
 * code.
 */
package dorlerel.dorlerel.honor_if.dorlerel;

import android.content.Context;
import android.content.Intent;

import com.hihonor.mcs.connect.common.BrivaZaException;

import dorlerel.dorlerel.honor_if.dorlerel.honor_case.AutoLog;
import dorlerel.dorlerel.honor_if.dorlerel.honor_if.ApiLevelManager;
import dorlerel.dorlerel.honor_if.dorlerel.honor_try.AutoRemoteServiceBinder;
import dorlerel.dorlerel.honor_if.dorlerel.honor_try.AutoRemoteServiceProxy;

/**
 * Base of the car connect kit clients: the app context, the api levels and the proxy to the Honor
 * Auto service; bindRemoteService() binds that service before a call and waits for it.
 */
public class BaseClient {
    private static final String TAG = "AutoRemoteServiceBinder";

    private static final String AUTO_PACKAGE = "com.hihonor.auto";

    private static final String ACTION_CONNECT = "com.hihonor.auto.ACTION_CONNECT_REMOTECARDSERVICE";

    /**
     * After this many milliseconds without a connection, bindRemoteService fails with code 6.
     */
    private static final long BIND_TIMEOUT_MS = 5000L;

    public Context appContext;

    public ApiLevelManager apiLevelManager;

    public AutoRemoteServiceProxy serviceProxy;

    public BaseClient(Context context) {
        // The application context keeps no activity alive; the given context is used only when it
        // has none.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.apiLevelManager = ApiLevelManager.getInstance();
        this.serviceProxy = AutoRemoteServiceProxy.getInstance(context);
        AutoRemoteServiceBinder.getInstance().proxy = this.serviceProxy;
    }

    /**
     * Binds the Honor Auto service unless bound, and waits for the connection.
     *
     * @throws BrivaZaException with the reason when it cannot be bound
     */
    public void bindRemoteService() {
        AutoRemoteServiceBinder binder = AutoRemoteServiceBinder.getInstance();
        Context context = this.appContext;
        AutoLog.info(TAG, "bindRemoteService");
        if (binder.service != null) {
            AutoLog.info(TAG, "service already bind, no need bind again");
            return;
        }
        if (context == null) {
            throw new BrivaZaException(1);
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_CONNECT);
        intent.setPackage(AUTO_PACKAGE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Once connected is true the lookup is skipped; otherwise no matching service means code
        // 4.
        if (!binder.connected.get() && context.getPackageManager().resolveService(intent, 0) == null) {
            throw new BrivaZaException(4);
        }
        // A bind already under way fails this caller with code 7 instead of making it wait.
        if (binder.binding.get()) {
            throw new BrivaZaException(7);
        }
        binder.binding.set(true);
        Object lock = AutoRemoteServiceBinder.LOCK;
        synchronized (lock) {
            // Checked again under the lock, since another thread may have bound meanwhile.
            if (binder.service != null) {
                binder.binding.set(false);
                return;
            }
            // Cleared before binding so a flag left from earlier cannot pass the check below.
            binder.connected.set(false);
            if (!context.bindService(intent, binder.serviceConnection, Context.BIND_AUTO_CREATE)) {
                binder.binding.set(false);
                throw new BrivaZaException(10);
            }
            if (!binder.connected.get()) {
                try {
                    AutoLog.info(TAG, "bind remote service begin wait");
                    // wait releases LOCK and returns on notify or on timeout, so connected is read
                    // again after it.
                    lock.wait(BIND_TIMEOUT_MS);
                    if (!binder.connected.get()) {
                        binder.binding.set(false);
                        throw new BrivaZaException(6);
                    }
                } catch (IllegalStateException e) {
                    binder.binding.set(false);
                    throw BrivaZaException.convertIllegalStateException(e);
                } catch (InterruptedException e) {
                    binder.binding.set(false);
                    throw new BrivaZaException(10);
                }
            }
        }
    }
}
