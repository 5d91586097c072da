/*
 * Sends every command to the car service: AutoRemoteServiceBinder sets and clears the service
 * field, and sendDataCmd forwards a request id and Bundle to it, turning failures into
 * BrivaZaException codes.
 */
package dorlerel.dorlerel.honor_if.dorlerel.honor_try;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.hihonor.mcs.connect.common.BrivaZaException;

import dorlerel.dorlerel.honor_if.dorlerel.honor_case.AutoLog;

public class AutoRemoteServiceProxy {
    public static volatile AutoRemoteServiceProxy instance;

    public brivaza.connect.aidl.ICarConnectManager service;

    /**
     * The context is not kept.
     */
    public AutoRemoteServiceProxy(Context context) {

    }

    public static AutoRemoteServiceProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (AutoRemoteServiceProxy.class) {
                if (instance == null) {
                    instance = new AutoRemoteServiceProxy(context);
                }
            }
        }
        return instance;
    }

    // The request id carries the ability id in the high bits and the command id in the low 10 bits
    public int getRequestId(int abilityId, int cmdId) {
        AutoLog.info("AutoRemoteServiceProxy", "abilityId: " + abilityId + " cmdId: " + cmdId);
        // For ability 1003 and command 302 this is 1003 * 1024 + 302 = 1027374; a cmdId of 1024 or
        // more would spill into the ability bits.
        int requestId = (abilityId << 10) | cmdId;
        AutoLog.info("AutoRemoteServiceProxy", "getRequestId, requestId: " + requestId);
        return requestId;
    }

    public int sendDataCmd(int reqId, Bundle bundle) {
        if (service == null) {
            throw new BrivaZaException(3);
        }

        try {

            AutoLog.info("AutoRemoteServiceProxy", "sendDataCmd, reqId = " + reqId);
            // The service's int result is returned as is; the level fetch on connection reads it
            // as the API level.
            return service.invoke(reqId, bundle);
        } catch (IllegalStateException ex) {
            throw BrivaZaException.convertIllegalStateException(ex);
        } catch (RemoteException e) {
            AutoLog.info("AutoRemoteServiceProxy", "sendDataCmd happen exception");
            // Remote failures become code 10 and the cause is not attached.
            throw new BrivaZaException(10);
        }
    }

}
