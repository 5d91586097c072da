/*
 * Sends navigation status changes and turn-by-turn guidance to the car service. Each Task-wrapped
 * call binds, then rejects with code 9 when the service level is below the map_base minimum.
 * Otherwise it packs its data into a Bundle and sends it through serviceProxy under ability 1003,
 * dropping the int that sendDataCmd returns.
 */
package dorlerel.dorlerel.honor_if.dorlerel.honor_int;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.mcs.connect.api.map.MapClient;
import com.hihonor.mcs.connect.api.map.NavigationBean;
import com.hihonor.mcs.connect.common.BrivaZaException;
import com.hihonor.mcs.connect.task.Task;

import dorlerel.dorlerel.honor_if.dorlerel.BaseClient;
import brivaza.connect.sdk.core.task.TaskSubmitter;
import dorlerel.dorlerel.honor_if.dorlerel.honor_case.AutoLog;

public class MapClientImpl extends BaseClient implements MapClient {
    public static volatile MapClientImpl instance;

    public MapClientImpl(Context context) {
        super(context);
    }

    @Override
    public Task<Void> notifyNavStatusChange(int navStatus) {
        return TaskSubmitter.submit(() -> this.notifyNavStatus(navStatus));
    }

    @Override
    public Task<Void> updateNavGuideInfo(NavigationBean bean) {
        return TaskSubmitter.submit(() -> this.updateNavGuide(bean));
    }

    private Void notifyNavStatus(int navStatus) {
        bindRemoteService();
        // The check reads the level that onServiceConnected stores, so it comes after the bind
        // call.
        if (!apiLevelManager.isSupported("map_base")) {
            AutoLog.error("MapClientImpl", "not support the specific api, apiName = connect_base,cause the version of honor auto is too low");
            throw new BrivaZaException(9);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("navigation_status", navStatus);
        // Ability 1003 with command 302 gives request id 1003 << 10 | 302 = 1027374; sendDataCmd
        // throws code 3 if the proxy holds no service.
        this.serviceProxy.sendDataCmd(this.serviceProxy.getRequestId(1003, 302), bundle);
        return null;
    }

    private Void updateNavGuide(NavigationBean bean) {
        if (bean == null) {
            // A null bean is rejected with code 1 before any binding happens.
            throw new BrivaZaException(1);
        } else {
            this.bindRemoteService();

            if (!apiLevelManager.isSupported("map_base")) {
                AutoLog.error("MapClientImpl", "not support the specific api, apiName = connect_base,cause the version of honor auto is too low");
                throw new BrivaZaException(9);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("distance", bean.getDistance());
                bundle.putString("destination", bean.getDestination());
                bundle.putString("unit", bean.getDistanceUnit());
                bundle.putString("operation", bean.getOperation());
                bundle.putParcelable("turnImage", bean.getTurnImage());
                AutoLog.info("MapClientImpl", "updateNavGuideInfo, bundle: " + bundle);
                // Command 301 gives 1003 << 10 | 301 = 1027373, one below the status command's id.
                this.serviceProxy.sendDataCmd(this.serviceProxy.getRequestId(1003, 301), bundle);
                return null;
            }
        }
    }
}
